/*
 * Keeps the sign-up form's state in a MutableStateFlow, exposed read-only as uiState, and performs
 * account creation. The consent state exists only when a marketing integration was injected, and
 * the legal disclaimer is loaded once when the view model starts. Plain events store the launch
 * context or flip the switch. The suspending SignUpClicked validates the fields, then calls
 * CreateAccountAndAuthenticateUseCase with the stored context.
 */
package co.belvirex.app.account.modules.userauthentication.signup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import co.belvirex.analyticsmodels.ProductAnalyticsModel
import co.belvirex.app.R
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationFragment
import co.belvirex.app.account.modules.userauthentication.SignUpViewModelFactoryProducer
import co.belvirex.app.account.modules.userauthentication.signup.SignUpUIContract.Event
import co.belvirex.app.account.modules.userauthentication.signup.SignUpUIContract.MarketingConsentState
import co.belvirex.app.account.modules.userauthentication.signup.SignUpUIContract.SignUpUIState
import co.belvirex.app.account.modules.userauthentication.signup.SignUpUIContract.SuspendingEvent
import co.belvirex.app.account.utils.helpers.ValidationHelperInterface
import co.belvirex.app.account.utils.usecases.AccountLegalDisclaimerUseCase
import co.belvirex.app.account.utils.usecases.CreateAccountAndAuthenticateUseCase
import co.belvirex.app.models.sailthru.SailthruIntegration
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.pokos.UserException
import com.belvirex.tracker.events.AccountCreateSource
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The sign-up form: checks the fields, creates the account and signs the customer in. The marketing consent switch
 * shows when the store sends marketing through Sailthru.
 */
class SignUpViewModel @Inject constructor(
    private val createAccountAndAuthenticateUseCase: CreateAccountAndAuthenticateUseCase,
    private val validationHelper: ValidationHelperInterface,
    @Suppress("unused") private val preferencesHelper: PreferencesHelperInterface,
    sailthruMarketingIntegration: SailthruIntegration?,
    accountLegalDisclaimerUseCase: AccountLegalDisclaimerUseCase,
) : ViewModel(), SignUpUIContract.EventHandler {

    /**
     * A null integration leaves marketingConsentState null, which hides the switch on the screen
     * and turns toggles into no-ops.
     */
    private val _state = MutableStateFlow(
        SignUpUIState(marketingConsentState = sailthruMarketingIntegration?.let { MarketingConsentState() })
    )
    val uiState: StateFlow<SignUpUIState> = _state.asStateFlow()

    /**
     * Both stay null until LaunchContextReceived arrives; a missing source falls back to
     * account_page at sign-up.
     */
    private var source: AccountCreateSource? = null
    private var product: ProductAnalyticsModel? = null

    init {
        // Loaded asynchronously, so uiState first carries SignUpUIState's default disclaimer and
        // updates when this finishes.
        viewModelScope.launch {
            val disclaimer = accountLegalDisclaimerUseCase(R.string.account_sign_up_legal_links)
            _state.update { it.copy(legalDisclaimer = disclaimer) }
        }
    }

    /**
     * These events only update stored fields or state; no account work happens here.
     */
    override fun invoke(event: Event) {
        when (event) {
            is Event.LaunchContextReceived -> {
                source = event.source
                product = event.product
            }

            is Event.MarketingSwitchToggled -> _state.update {
                // copy on a null consent state yields null, so a toggle without the integration
                // changes nothing.
                it.copy(marketingConsentState = it.marketingConsentState?.copy(checked = event.newState))
            }
        }
    }

    override suspend fun invoke(event: SuspendingEvent) {
        when (event) {
            is SuspendingEvent.SignUpClicked -> {
                // validateUserFields returns a message resource on failure and null when valid; a
                // failure is thrown as UserException before any account is created.
                validationHelper.validateUserFields(event.email, event.password, event.firstName, event.lastName)
                    ?.let { throw UserException(messageRes = it) }
                // An explicit consent on the event wins over the switch; with neither, null is
                // passed on.
                createAccountAndAuthenticateUseCase(
                    firstName = event.firstName,
                    lastName = event.lastName,
                    email = event.email,
                    password = event.password,
                    source = source ?: AccountCreateSource.account_page,
                    sourceProduct = product,
                    consentedForMarketing = event.consentedForMarketing ?: _state.value.marketingConsentState?.checked,
                )
            }
        }
    }

    companion object {
        /**
         * Builds a new factory from SignUpViewModelFactoryProducer on every call; nothing is
         * cached.
         */
        fun signUpVMProvider(fragment: UserAuthenticationFragment): ViewModelProvider.Factory =
            SignUpViewModelFactoryProducer(fragment).invoke()
    }
}
