package co.belvirex.app.account.modules.userauthentication

import co.belvirex.app.account.modules.AccountViewModel

internal class UserAuthenticationFragmentUserAuthenticationClosure2x1x1x9(
    private val accountViewModel: AccountViewModel
) : () -> Unit {
    override fun invoke() {
        accountViewModel.invoke(UserAuthenticationContract.Event.ForgotPassword)
    }
}
