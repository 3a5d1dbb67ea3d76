package co.belvirex.app.account.modules.myAccount.deleteAccount

internal object DeleteAccountScreenAccountDeletionContentPreviewClosure : () -> Unit {
    override fun invoke() {
        // No-op for preview
    }
}
