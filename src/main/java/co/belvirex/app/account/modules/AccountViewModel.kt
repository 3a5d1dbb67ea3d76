/*
 * Backs an account login and sign-up screen. It keeps one immutable UI state in a StateFlow, and
 * events sent through invoke replace it with modified copies. Auth work is launched from
 * viewModelScope but runs in the injected auth scope's context. Failures become error dialogs
 * built from UserException messages or resources. From init until onCleared it observes the
 * repository's loading state, and once a user is logged in it waits for running auth jobs to
 * finish and then empties the email and password fields.
 */
package co.belvirex.app.account.modules

import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.analyticsmodels.ProductAnalyticsModel
import co.belvirex.app.R
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationContract
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationContract.DialogData
import co.belvirex.app.account.utils.helpers.ValidationHelperInterface
import co.belvirex.app.account.utils.poko.ForgotPasswordDialogData
import co.belvirex.app.models.settings.integrations.multipass.MultipassIntegration
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.metafield.MetafieldRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.sealeds.UserLoadingState
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.multiplatform.models.appconfig.Destination
import com.belvirex.tracker.events.AccountCreateSource
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountViewModel @Inject constructor(
    private val validationHelper: ValidationHelperInterface,
    private val userRepository: UserRepositoryInterface,
    private val belvirexConfiguration: BelvirexConfigurationInterface,
    private val resourceRepository: ResourceRepositoryInterface,
    @Named("Authentication")
    private val authScope: CoroutineScope,
    @Named("IDP")
    private val multipassIntegration: MultipassIntegration?,
    private val metafieldRepository: MetafieldRepositoryInterface
) : ViewModel(), UserAuthenticationContract.EventHandler {

    val authenticationUrlLiveData: SingleLiveEvent<String> = userRepository.authenticationUrlReceivedLiveEvent
    val userLoadingStateLiveData: LiveData<UserLoadingState> = userRepository.userLoadingStateLiveData
    /**
     * Kept as a baseline so onUserAuthenticationCreated can reset to it. The logo and swap
     * visibility are read from configuration once, at construction.
     */
    private val initialState = UserAuthenticationContract.UserAuthenticationUIState(appLogoUrl = belvirexConfiguration.app?.mainLogo, isAuthTypeSwapVisible = belvirexConfiguration.isAccountCreationEnabled)
    private val _userAuthUIState = MutableStateFlow(initialState)
    val userAuthUIState: StateFlow<UserAuthenticationContract.UserAuthenticationUIState> = _userAuthUIState

    /**
     * Runs on every loading-state change but acts only when the repository reports a logged-in
     * user, so changes that leave the user logged out keep the typed fields.
     */
    private val onAuthenticationObserver = Observer<UserLoadingState> {
        if (userRepository.isUserLoggedIn()) {
            onAuthentication()
        }
    }

    /**
     * Compose-observable field values. They are reset to empty by clearAuthFields after
     * authentication.
     */
    var email by mutableStateOf(TextFieldValue(""))
    var password by mutableStateOf(TextFieldValue(""))

    init {
        // observeForever has no lifecycle owner, so this registration stays active until onCleared
        // removes it.
        userRepository.userLoadingStateLiveData.observeForever(onAuthenticationObserver)
    }

    /**
     * Each branch goes through update, which applies the copy atomically even when coroutines also
     * change the state. Events not matched here fall into else and are ignored.
     */
    override operator fun invoke(event: UserAuthenticationContract.Event) {
        when (event) {
            is UserAuthenticationContract.Event.ErrorDialogShow -> {
                _userAuthUIState.update { it.copy(dialogData = DialogData(event.errorTitle, getErrorMessage(event.exception))) }
            }
            UserAuthenticationContract.Event.ErrorDialogDismissed -> _userAuthUIState.update { it.copy(dialogData = null) }
            // Clears the hideKeyboard request that processAuthPageAction raises, once the screen
            // reports the keyboard is gone.
            UserAuthenticationContract.Event.KeyboardHidden -> _userAuthUIState.update { it.copy(hideKeyboard = false) }
            is UserAuthenticationContract.Event.ShowLoading -> _userAuthUIState.update {
                it.copy(isLoading = event.isLoading)
            }

            is UserAuthenticationContract.Event.ProcessAuthAction -> processAuthPageAction(event.errorTitle, event.block)

            // Whether the reset flow is a web view or a dialog is decided at click time, from the
            // current integration.
            UserAuthenticationContract.Event.ForgotPassword -> _userAuthUIState.update { it.copy(forgotPassword = onForgotPasswordClicked()) }
            UserAuthenticationContract.Event.ForgotPasswordDismissed -> _userAuthUIState.update { it.copy(forgotPassword = null) }

            else -> Unit
        }
    }

    /**
     * Loading and the keyboard request are set before launching, so the UI reacts immediately.
     * Because withContext merges in the auth scope's Job, the work runs as a child of that Job,
     * which lets onAuthentication join it. Any Exception clears loading and shows a dialog titled
     * errorTitle.
     */
    private fun processAuthPageAction(@StringRes errorTitle: Int, block: suspend () -> Unit) {
        _userAuthUIState.update { it.copy(isLoading = true, hideKeyboard = true) }
        viewModelScope.launch {
            try {
                withContext(authScope.coroutineContext, authPageActionBlock(block))
                _userAuthUIState.update { it.copy(isLoading = false) }
            } catch (e: Exception) {
                _userAuthUIState.update { it.copy(isLoading = false, dialogData = DialogData(errorTitle, getErrorMessage(e))) }
            }
        }
    }

    /**
     * Message precedence: the exception's own message, then its messageRes, then the common
     * default. For example, a UserException with a null message and messageRes set resolves that
     * resource. Any other exception type always gets the default.
     */
    private fun getErrorMessage(exception: Exception): String {
        return if (exception is UserException)
            exception.message ?: resourceRepository.getString(exception.messageRes ?: R.string.common_error_message_default)
        else
            resourceRepository.getString(R.string.common_error_message_default)
    }

    /**
     * Builds from initialState rather than the current state, so dialogs, loading and
     * forgot-password data from an earlier use are dropped.
     */
    fun onUserAuthenticationCreated(isSignUp: Boolean, source: AccountCreateSource?, sourceProduct: ProductAnalyticsModel?) {
        _userAuthUIState.update { initialState.copy(authTypeState = getAuthTypeState(isSignUp), accountCreateSource = source, accountCreateSourceProduct = sourceProduct, settings = getSettings()) }
    }

    private fun getAuthTypeState(isSignUp: Boolean) = if (isSignUp) UserAuthenticationContract.AuthTypeState.SignUp else UserAuthenticationContract.AuthTypeState.Login

    /**
     * Yields a single internal "data-opt-out" entry only when the opt-out metafield exists, and an
     * empty list otherwise.
     */
    private fun getSettings(): ImmutableList<UserAuthenticationContract.SettingsItem> {
        return if (metafieldRepository.getDataOptOutMetafield() != null) {
            persistentListOf(
                UserAuthenticationContract.SettingsItem(
                R.string.data_opt_out_title,
                    destination = Destination(
                        type = Destination.Type.INTERNAL,
                        url = "data-opt-out"
                    )
                )
            )
        } else {
            persistentListOf()
        }
    }

    fun onSwapClicked() {
        // Toggles the auth type. From Login, "not SignUp" is true, which yields SignUp; from
        // SignUp it is false, which yields Login.
        _userAuthUIState.update { it.copy(authTypeState = getAuthTypeState(it.authTypeState !is UserAuthenticationContract.AuthTypeState.SignUp)) }
    }

    /**
     * A non-null result from validateUserFields is a message resource, thrown as a UserException
     * so the error dialog shows it under the email title. On success the confirmation dialog is
     * set inside the block and stays after loading ends.
     */
    private fun onSendResetPasswordLinkClicked(email: String) {
        processAuthPageAction(R.string.common_email) {
            validationHelper.validateUserFields(email = email)?.also { throw UserException(messageRes = it) }
            userRepository.resetUserPassword(email)
            _userAuthUIState.update { it.copy(dialogData = DialogData(R.string.common_email, resourceRepository.getString(R.string.account_reset_password_email_sended))) }
        }
    }

    private fun onForgotPasswordClicked(): UserAuthenticationContract.ForgotPassword =
        if (multipassIntegration?.forgotPasswordUrl != null)
            /**
             * The web view is used only when the multipass integration supplies a forgot-password
             * URL. Otherwise the dialog's positive action sends the reset link for the entered
             * address.
             */
            UserAuthenticationContract.ForgotPassword.WebView(multipassIntegration.forgotPasswordUrl!!)
        else
            UserAuthenticationContract.ForgotPassword.Dialog(
                data = ForgotPasswordDialogData(
                    message = getForgotPasswordMessage(),
                    backgroundUrl = belvirexConfiguration.themeOptions?.forgotPasswordBackground,
                    positiveMessage = resourceRepository.getString(R.string.account_send_reset_password_link),
                    placeholderText = resourceRepository.getString(R.string.common_email),
                    placeholderDrawable = co.belvirex.app.account.R.drawable.ic_lock_circle_open,
                    positiveAction = ::onSendResetPasswordLinkClicked,
                    hasCenteredText = true
                )
            )

    /**
     * Joins each child currently under the auth scope's Job, such as actions started by
     * processAuthPageAction, so the fields are cleared only after that work finishes.
     */
    private fun onAuthentication() {
        viewModelScope.launch {
            authScope.coroutineContext.job.children.forEach {
                it.join()
            }
            clearAuthFields()
        }
    }

    /**
     * Uses the theme's message when it is non-blank; a blank or missing one falls back to the
     * default resource.
     */
    private fun getForgotPasswordMessage(): String = belvirexConfiguration.themeOptions?.forgotPasswordMessage?.takeIf { it.isNotBlank() } ?: resourceRepository.getString(R.string.account_forgot_password_dialog_message)
    private fun clearAuthFields() {
        email = TextFieldValue("")
        password = TextFieldValue("")
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the forever observer registered in init; without this the repository's LiveData
        // would keep calling into a cleared view model.
        userRepository.userLoadingStateLiveData.removeObserver(onAuthenticationObserver)
    }
}
