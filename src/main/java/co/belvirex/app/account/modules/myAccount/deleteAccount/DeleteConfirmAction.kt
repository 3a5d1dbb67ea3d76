/*
 * Function object forwarding each invocation to the supplied delete callback.
 */
package co.belvirex.app.account.modules.myAccount.deleteAccount

internal class DeleteConfirmAction(private val onDeleteClicked: () -> Unit) : () -> Unit {
    override fun invoke() {
        onDeleteClicked()
    }
}
