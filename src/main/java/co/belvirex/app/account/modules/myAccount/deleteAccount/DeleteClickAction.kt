/*
 * Zero-argument callback that casts its held object to DeleteAccountViewModel and calls
 * onDeleteClicked each time it is invoked.
 */
package co.belvirex.app.account.modules.myAccount.deleteAccount

// Bound reference to DeleteAccountViewModel.onDeleteClicked
internal class DeleteClickAction(private val viewModel: Any) : () -> Unit {
    override fun invoke() {
        (viewModel as DeleteAccountViewModel).onDeleteClicked()
    }
}
