/*
 * Builds a suspending callback that sends the credentials and the state's account-create source to
 * the login view model.
 */
package co.belvirex.app.account.modules.userauthentication.login

import co.belvirex.app.account.modules.userauthentication.UserAuthenticationContract

internal fun loginClickAction(
    loginViewModel: LoginViewModel,
    email: String,
    password: String,
    state: UserAuthenticationContract.UserAuthenticationUIState,
): suspend () -> Unit = {
    loginViewModel.onLoginClicked(email, password, state.accountCreateSource)
}
