/*
 * Draws the log-in and sign-up screen and routes its input to three view models. AccountViewModel
 * holds the email and password fields shared by both modes, receives every auth action, and is
 * told when the keyboard is hidden or the dialog is dismissed. LoginViewModel and SignUpViewModel
 * supply the disclaimer and consent state, along with the calls that each button wraps in a
 * ProcessAuthAction event. First and last name live only in saveable local state and reach
 * SignUpViewModel when the create button runs. The file also holds the disclaimer link parser, the
 * error and loading overlay, and a tracker of the latest lifecycle event.
 */
package co.belvirex.app.account.modules.userauthentication

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.belvirex.app.R
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.account.modules.userauthentication.login.loginClickAction
import co.belvirex.app.account.modules.userauthentication.login.LoginViewModel
import co.belvirex.app.account.modules.userauthentication.signup.SignUpUIContract
import co.belvirex.app.account.modules.userauthentication.signup.SignUpViewModel
import co.belvirex.app.utils.navigation.GenericNavigator
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.commonuicompose.components.BelvirexSurface
import co.belvirex.commonuicompose.components.LargeButton
import co.belvirex.commonuicompose.components.LoadingStateStandard
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * The log in / sign up page: the form of [UserAuthenticationUIState.authTypeState], the swap between the two, the
 * forgot password link, the legal links, the settings entries and the error dialog.
 */
@Composable
fun UserAuthentication(
    state: UserAuthenticationContract.UserAuthenticationUIState,
    accountViewModel: AccountViewModel,
    loginViewModel: LoginViewModel,
    signUpViewModel: SignUpViewModel,
) {
    val context = LocalContext.current
    // Both flows are collected in either mode; collection pauses while the lifecycle is below
    // STARTED.
    val loginState by loginViewModel.uiState.collectAsStateWithLifecycle()
    val signUpState by signUpViewModel.uiState.collectAsStateWithLifecycle()
    val keyboardController = LocalSoftwareKeyboardController.current
    // The names sit outside the sign-up branch, so rememberSaveable keeps them across a swap to
    // log-in and back and across configuration changes.
    var firstName by rememberSaveable { mutableStateOf("") }
    var lastName by rememberSaveable { mutableStateOf("") }
    // A null authTypeState is treated as log-in.
    val isSignUp = state.authTypeState is UserAuthenticationContract.AuthTypeState.SignUp

    // Reruns whenever the source or product changes; SignUpViewModel keeps the latest pair and
    // uses it at the next account creation.
    LaunchedEffect(state.accountCreateSource, state.accountCreateSourceProduct) {
        signUpViewModel(SignUpUIContract.Event.LaunchContextReceived(state.accountCreateSourceProduct, state.accountCreateSource))
    }
    // Keyed on the flag, so it runs on every change but acts only on true: it hides the keyboard,
    // then reports KeyboardHidden. A flag that stays true without changing does not rerun the
    // effect.
    LaunchedEffect(state.hideKeyboard) {
        if (state.hideKeyboard) {
            keyboardController?.hide()
            accountViewModel(UserAuthenticationContract.Event.KeyboardHidden)
        }
    }

    BelvirexSurface {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(BelvirexTheme.spacing.margin),
            verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.gutter),
        ) {
            if (isSignUp) {
                OutlinedTextField(
                    value = firstName,
                    onValueChange = { firstName = it },
                    label = { Text(stringResource(R.string.common_first_name)) },
                    modifier = Modifier.fillMaxWidth().testTag("firstName"),
                )
                OutlinedTextField(
                    value = lastName,
                    onValueChange = { lastName = it },
                    label = { Text(stringResource(R.string.common_last_name)) },
                    modifier = Modifier.fillMaxWidth().testTag("lastName"),
                )
            }
            // The value always comes from accountViewModel; only the setter depends on the mode,
            // each one wrapping a mode-specific property object.
            OutlinedTextField(
                value = accountViewModel.email,
                onValueChange = if (isSignUp) {
                    SignUpEmailSetter(SignUpEmailProperty(accountViewModel))
                } else {
                    LoginEmailSetter(LoginEmailProperty(accountViewModel))
                },
                label = { Text(stringResource(R.string.common_email)) },
                modifier = Modifier.fillMaxWidth().testTag("email"),
            )
            OutlinedTextField(
                value = accountViewModel.password,
                onValueChange = if (isSignUp) {
                    SignUpPasswordSetter(SignUpPasswordProperty(accountViewModel))
                } else {
                    LoginPasswordSetter(LoginPasswordProperty(accountViewModel))
                },
                label = { Text(stringResource(R.string.common_password)) },
                visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth().testTag("password"),
            )
            // The == true check makes a null authTypeState hide the link.
            if (state.authTypeState?.isForgotPasswordVisible == true) {
                TextButton(onClick = ForgotPasswordClickAction(accountViewModel)) {
                    Text(stringResource(R.string.account_forgot_password))
                }
            }
            // Needs sign-up mode and a non-null consent state, which SignUpViewModel creates only
            // when it was given a marketing integration.
            signUpState.marketingConsentState?.takeIf { isSignUp }?.let { consent ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.account_marketing_consent), modifier = Modifier.weight(1f))
                    Switch(
                        checked = consent.checked,
                        onCheckedChange = { signUpViewModel(SignUpUIContract.Event.MarketingSwitchToggled(it)) },
                    )
                }
            }
            if (isSignUp) {
                // Email and password are copied at tap time, whereas firstName and lastName are
                // delegated state read when the inner lambda runs, so their values at that moment
                // are sent.
                LargeButton(
                    text = stringResource(R.string.onboarding_create_account),
                    onClick = {
                        val email = accountViewModel.email.text
                        val password = accountViewModel.password.text
                        accountViewModel(
                            UserAuthenticationContract.Event.ProcessAuthAction(R.string.onboarding_create_account) {
                                signUpViewModel(SignUpUIContract.SuspendingEvent.SignUpClicked(firstName, lastName, email, password))
                            }
                        )
                    },
                    modifier = Modifier.fillMaxWidth().testTag("authAction"),
                )
            } else {
                // loginClickAction is built at tap time from the current email, password and
                // screen state.
                LargeButton(
                    text = stringResource(R.string.common_sign_in),
                    onClick = {
                        accountViewModel(
                            UserAuthenticationContract.Event.ProcessAuthAction(
                                R.string.common_sign_in,
                                loginClickAction(
                                    loginViewModel, accountViewModel.email.text, accountViewModel.password.text, state
                                )
                            )
                        )
                    },
                    modifier = Modifier.fillMaxWidth().testTag("authAction"),
                )
            }
            (if (isSignUp) signUpState.legalDisclaimer else loginState.legalDisclaimer)?.let { disclaimer ->
                LegalDisclaimer(disclaimer) { url -> WebViewNavigator.openWebViewActivity(context, url) }
            }
            // Requires both a non-null authTypeState and isAuthTypeSwapVisible; the hint and
            // action texts are resource ids taken from the current auth type.
            state.authTypeState?.takeIf { state.isAuthTypeSwapVisible }?.let { authType ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(authType.swapHintText))
                    TextButton(onClick = SwapAuthModeClickAction(accountViewModel)) {
                        Text(stringResource(authType.swapActionText))
                    }
                }
            }
            // One text button per settings entry, each opening its destination through
            // GenericNavigator with this screen's context.
            state.settings.forEach { item ->
                TextButton(onClick = { GenericNavigator.navigateToDestination(context, item.destination) }) {
                    Text(stringResource(item.titleRes))
                }
            }
        }
    }

    // The dialog depends on dialogData.message, so a title with no message shows nothing;
    // dismissal is reported as ErrorDialogDismissed.
    ScreenOverlays(
        title = state.dialogData?.title,
        errorMessage = state.dialogData?.message,
        isLoading = state.isLoading,
        onDismiss = { accountViewModel(UserAuthenticationContract.Event.ErrorDialogDismissed) },
    )
}

/** The legal copy under the forms: its HTML links (`<a href>`) become clickable titles that open their addresses. */
@Composable
private fun LegalDisclaimer(html: String, onUrlClick: (String) -> Unit) {
    val linkStyle = SpanStyle(color = BelvirexTheme.colors.themeColors.iconColor)
    // Copies the text between matches unchanged and turns each match into a link, so Read <a
    // href="u">Terms</a>. becomes "Read ", then a link "Terms" that opens u, then ".".
    val text = buildAnnotatedString {
        var start = 0
        // Only anchors written exactly as <a href="..."> with no other attributes, and with link
        // text containing no '<', match; any other markup stays as literal text.
        Regex("<a href=\"([^\"]*)\">([^<]*)</a>").findAll(html).forEach { link ->
            append(html.substring(start, link.range.first))
            // The href serves both as the link's tag and as the value handed to onUrlClick, which
            // the screen uses to open it in the web view.
            withLink(LinkAnnotation.Clickable(link.groupValues[1], TextLinkStyles(linkStyle)) { onUrlClick(link.groupValues[1]) }) {
                append(link.groupValues[2])
            }
            // range.last is inclusive, so +1 resumes just after the closing </a>.
            start = link.range.last + 1
        }
        // Appends the tail after the last match, or the whole string when nothing matched.
        append(html.substring(start))
    }
    Text(text, style = BelvirexTheme.typography.mainText.copy(color = BelvirexTheme.colors.textColors.secondaryText))
}

/** An error dialog ([title], [errorMessage]) when there is an error, and a progress indicator while loading. */
@Composable
fun ScreenOverlays(title: Int?, errorMessage: String?, isLoading: Boolean, onDismiss: () -> Unit) {
    // Only errorMessage decides whether the dialog shows, and a null title leaves it untitled.
    // Tapping outside and pressing OK both call onDismiss.
    if (errorMessage != null) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.ok)) } },
            title = title?.let { { Text(stringResource(it)) } },
            text = { Text(errorMessage) },
        )
    }
    // Independent of the dialog, so both can show at once.
    if (isLoading) {
        LoadingStateStandard()
    }
}

/** The latest lifecycle event of the screen. */
@Composable
fun rememberLifecycleEvent(): Lifecycle.Event {
    val lifecycleOwner = LocalLifecycleOwner.current
    // ON_ANY is only a placeholder until the observer is added; addObserver then replays events up
    // to the current state, so the value soon reflects that state.
    var event by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    // Keyed on the owner: when it changes or the composable leaves, the returned
    // LifecycleObserverDisposal runs before any new observer is added.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, newEvent -> event = newEvent }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposal(lifecycleOwner, observer)
    }
    return event
}
