package co.belvirex.app.account.modules.userauthentication

import co.belvirex.app.account.modules.AccountViewModel

internal class UserAuthenticationFragmentUserAuthenticationClosure2x1x1x10(
    private val accountViewModel: AccountViewModel
) : () -> Unit {
    override fun invoke() {
        accountViewModel.onSwapClicked()
    }
}
