/*
 * Supplies a dismiss callback that does nothing when invoked.
 */
package co.belvirex.app.account.modules.userauthentication

internal object ErrorDialogPreviewDismiss : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
