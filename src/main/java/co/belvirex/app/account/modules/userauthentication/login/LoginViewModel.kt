/*
 * Holds the sign-in screen state and carries out login. On creation it loads a legal disclaimer in
 * viewModelScope and publishes it through a read-only StateFlow. onLoginClicked first validates
 * the fields and throws a UserException if a check fails. Otherwise it passes the credentials to
 * the authentication use case. The companion builds the ViewModelProvider factory from a fragment.
 */
package co.belvirex.app.account.modules.userauthentication.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationFragment
import co.belvirex.app.account.modules.userauthentication.LoginViewModelFactoryProducer
import androidx.lifecycle.viewModelScope

import co.belvirex.app.R
import co.belvirex.app.account.modules.userauthentication.login.SignInUIContract.SignInUIState
import co.belvirex.app.account.utils.helpers.ValidationHelperInterface
import co.belvirex.app.account.utils.usecases.AccountLegalDisclaimerUseCase
import co.belvirex.app.account.utils.usecases.AuthenticateUserUseCase
import co.belvirex.app.utils.pokos.UserException

import com.belvirex.tracker.events.AccountCreateSource

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoginViewModel @Inject constructor(
    private val validationHelper: ValidationHelperInterface,
    private val authenticateUserUseCase: AuthenticateUserUseCase,
    accountLegalDisclaimerUseCase: AccountLegalDisclaimerUseCase,
) : ViewModel() {

    /**
     * The initial state has a null disclaimer, so collectors see null until the init coroutine has
     * updated it.
     */
    private val _state = MutableStateFlow(SignInUIState())
    val uiState: StateFlow<SignInUIState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            val disclaimer = accountLegalDisclaimerUseCase(R.string.account_sign_in_legal_links)
            _state.update { it.copy(legalDisclaimer = disclaimer) }
        }
    }

    suspend fun onLoginClicked(email: String, password: String, source: AccountCreateSource?) {
        // A non-null result is an error message resource and stops the login before
        // authentication; null means the fields passed.
        validationHelper.validateUserFields(email, password)?.let { errorRes ->
            throw UserException(messageRes = errorRes)
        }

        // A null source falls back to account_page, so a login with no recorded source is reported
        // as account_page.
        authenticateUserUseCase(email, password, source ?: AccountCreateSource.account_page)
    }

    companion object {
        fun loginVMProvider(fragment: UserAuthenticationFragment): ViewModelProvider.Factory =
            LoginViewModelFactoryProducer(fragment).invoke()
    }
}
