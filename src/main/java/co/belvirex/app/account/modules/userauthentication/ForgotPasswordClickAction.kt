/*
 * Turns a click into a ForgotPassword event passed to the account view model's invoke, so the UI
 * can hold a plain no-argument callback.
 */
package co.belvirex.app.account.modules.userauthentication

import co.belvirex.app.account.modules.AccountViewModel

internal class ForgotPasswordClickAction(
    private val accountViewModel: AccountViewModel
) : () -> Unit {
    override fun invoke() {
        accountViewModel.invoke(UserAuthenticationContract.Event.ForgotPassword)
    }
}
