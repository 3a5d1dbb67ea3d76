package co.belvirex.app.account.modules.userauthentication

internal object UserAuthenticationFragmentErrorDialogPreviewClosure1x1 : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
