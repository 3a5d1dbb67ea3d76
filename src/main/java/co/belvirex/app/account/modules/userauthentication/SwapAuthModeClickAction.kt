/*
 * Passes a swap-mode click to the account view model's onSwapClicked as a no-argument callback.
 */
package co.belvirex.app.account.modules.userauthentication

import co.belvirex.app.account.modules.AccountViewModel

internal class SwapAuthModeClickAction(
    private val accountViewModel: AccountViewModel
) : () -> Unit {
    override fun invoke() {
        accountViewModel.onSwapClicked()
    }
}
