/*
 * Delete callback that does nothing, for previews where no action runs.
 */
package co.belvirex.app.account.modules.myAccount.deleteAccount

internal object NoOpDeleteClick : () -> Unit {
    override fun invoke() {
        // No-op for preview
    }
}
