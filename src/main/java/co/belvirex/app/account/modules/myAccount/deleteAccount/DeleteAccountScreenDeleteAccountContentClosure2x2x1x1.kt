package co.belvirex.app.account.modules.myAccount.deleteAccount

internal class DeleteAccountScreenDeleteAccountContentClosure2x2x1x1(private val onDeleteClicked: () -> Unit) : () -> Unit {
    override fun invoke() {
        onDeleteClicked()
    }
}
