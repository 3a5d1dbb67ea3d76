package co.belvirex.app.account.modules.myAccount.deleteAccount

// Bound reference to DeleteAccountViewModel.onDeleteClicked
internal class DeleteAccountScreenDeleteAccountScreenClosure1x1(private val receiver: Any) : () -> Unit {
    override fun invoke() {
        (receiver as DeleteAccountViewModel).onDeleteClicked()
    }
}
