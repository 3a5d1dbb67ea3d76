/*
 * Shows the login and sign-up screen as Compose content inside a view-binding fragment, driven by
 * the activity-scoped AccountViewModel's userAuthUIState. A pending forgot-password request in
 * that state opens either a web view or an input dialog, and ForgotPasswordDismissed is then sent
 * back to the view model. Arguments written by newInstance are read in onViewCreated and passed to
 * onUserAuthenticationCreated, and authenticationUrlLiveData opens a background web view. A host
 * activity that implements AccountListener is told whether login or sign-up is showing on every
 * composition and on every resume.
 */
package co.belvirex.app.account.modules.userauthentication

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.belvirex.analyticsmodels.ProductAnalyticsModel
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.account.databinding.FragmentUserAuthenticationBinding
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.account.modules.internalGraph
import co.belvirex.app.account.modules.userauthentication.login.LoginViewModel
import co.belvirex.app.account.modules.userauthentication.signup.SignUpViewModel
import co.belvirex.app.account.utils.poko.ForgotPasswordDialogData
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.listeners.AccountListener
import co.belvirex.app.utils.navigation.BackgroundWebViewNavigator
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.commonandroid.extensions.edittext.hideKeyboard
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonui.databinding.DialogInputBinding
import co.belvirex.commonui.extensions.activity.hideKeyboard
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.belvirex.tracker.events.AccountCreateSource
import javax.inject.Inject

class UserAuthenticationFragment : BaseFragmentBinding<FragmentUserAuthenticationBinding>() {

    /**
     * Filled by internalGraph().inject(this) in onAttach, so it can only be read after that call.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance and
     * it outlives this fragment; AccountViewModelFactoryProducer creates it.
     */
    private val viewModel by viewModels<AccountViewModel>(
        { activity as AppCompatActivity },
        factoryProducer = AccountViewModelFactoryProducer
    )

    /**
     * Null when the host activity does not implement AccountListener, which turns every listener
     * call into a no-op.
     */
    private var listener: AccountListener? = null

    /**
     * Binding of the open forgot-password dialog, kept so onPause can hide its keyboard;
     * onDestroyView nulls it so it is not held past the view.
     */
    private var inputDialogBinding : DialogInputBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUserAuthenticationBinding.inflate(inflater, container, false)
        binding.userAuthComposeView.apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, which
            // matches the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val state by viewModel.userAuthUIState.collectAsStateWithLifecycle()
                // Keyed on forgotPassword, so the same request is handled once and not again on
                // each recomposition.
                LaunchedEffect(key1 = state.forgotPassword) {
                    state.forgotPassword?.let {
                        when (it) {
                            is UserAuthenticationContract.ForgotPassword.WebView -> showForgotPasswordWebView(it.url)
                            is UserAuthenticationContract.ForgotPassword.Dialog -> showForgotPasswordDialog(it.data)
                        }
                    }
                }
                // Fragment-scoped delegate, so each recomposition gets the same LoginViewModel;
                // calling .value below is what creates it.
                val loginVM: Lazy<LoginViewModel> = viewModels<LoginViewModel> {
                    LoginViewModel.loginVMProvider(this@UserAuthenticationFragment)
                }
                val signUpVM: Lazy<SignUpViewModel> = viewModels<SignUpViewModel> {
                    SignUpViewModel.signUpVMProvider(this@UserAuthenticationFragment)
                }
                val event = rememberLifecycleEvent()
                // Announcing the auth type again on ON_RESUME updates the host after the fragment
                // returns to the foreground.
                LaunchedEffect(event) {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        invokeAccountListener(state.authTypeState)
                    }
                }

                // Runs on every composition, so the listener can receive the same login or sign-up
                // call many times in a row.
                invokeAccountListener(state.authTypeState)
                UserAuthentication(state, viewModel, loginVM.value, signUpVM.value)
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        processArguments()
        setupObservers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves listener null instead of crashing when the host does not implement
        // AccountListener.
        listener = context as? AccountListener
        internalGraph().inject(this)
    }

    override fun onDestroyView() {
        // The keyboard is hidden while the activity still holds this view's focus.
        activity?.hideKeyboard()
        inputDialogBinding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears FLAG_NOT_TOUCHABLE so the activity window accepts touches again even if the flag
        // was set while this screen was showing.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onPause() {
        super.onPause()
        dismissDialogKeyboard()
    }

    private fun processArguments() {
        // A missing isSignUp falls back to false through orFalse. The source is read as a
        // Serializable first, using the typed getter on API 33 and later and a cast below it, and
        // then by its enum name. A missing or unknown name makes valueOf throw, and runCatching
        // turns that into null.
        viewModel.onUserAuthenticationCreated(
            arguments?.getBoolean(ARG_IS_SIGN_UP).orFalse(),
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable(ARG_SOURCE, AccountCreateSource::class.java)
            } else {
                arguments?.getSerializable(ARG_SOURCE) as? AccountCreateSource
            })
                // The source may also be passed by its enum name as a string
                ?: runCatching {
                    AccountCreateSource.valueOf(arguments?.getString(ARG_SOURCE).orEmpty())
                }.getOrNull(),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelable(ARG_SOURCE_PRODUCT, ProductAnalyticsModel::class.java)
            } else {
                arguments?.getParcelable(ARG_SOURCE_PRODUCT) as? ProductAnalyticsModel
            }
        )
    }

    private fun setupObservers() {
        setupObserver(
            viewModel.authenticationUrlLiveData to ::authenticationUrlObserver,
        )
    }

    internal fun showForgotPasswordWebView(url: String) {
        // When there is no activity, no web view opens, but the request is still marked dismissed.
        activity?.let { WebViewNavigator.openWebViewActivity(it, url, toolbarEnabled = true) }
        viewModel.invoke(UserAuthenticationContract.Event.ForgotPasswordDismissed)
    }

    internal fun showForgotPasswordDialog(dialogData: ForgotPasswordDialogData) {
        activity?.let { activity ->
            inputDialogBinding =
                DialogHelper.inputDialog(
                    activity,
                    dialogData.message,
                    dialogData.positiveMessage,
                    dialogData.backgroundUrl,
                    dialogData.placeholderDrawable,
                    dialogData.placeholderText,
                    dialogData.hasCenteredText,
                    positiveAction = ForgotPasswordPositiveAction(dialogData)
                )
        }
        // This is sent right after the dialog is shown, not when it closes, so the state clears
        // while the dialog stays open. The user's input is handled by
        // ForgotPasswordPositiveAction.
        viewModel.invoke(UserAuthenticationContract.Event.ForgotPasswordDismissed)
    }

    private fun dismissDialogKeyboard() {
        inputDialogBinding?.let {
            // The keyboard is hidden only when the dialog's input has focus.
            if(it.input.hasFocus()){
                it.input.hideKeyboard()
            }
        }
    }

    internal fun authenticationUrlObserver(authUrl : String?){
        // The application instance is passed, so the background web view does not depend on this
        // fragment's activity. A null authUrl is passed on as is.
        BackgroundWebViewNavigator
                .openBackgroundWebView(
                        BelvirexBaseApplication.instance,
                        authUrl
                )
    }

    internal fun invokeAccountListener(authTypeState: UserAuthenticationContract.AuthTypeState?) {
        // Null or any other state makes no listener call.
        if (authTypeState == UserAuthenticationContract.AuthTypeState.Login) {
            listener?.onShowLogin()
        } else if (authTypeState == UserAuthenticationContract.AuthTypeState.SignUp) {
            listener?.onShowSignUp()
        }
    }

    companion object {

        private const val ARG_SOURCE = "source"
        private const val ARG_SOURCE_PRODUCT = "product_analytics_model"
        private const val ARG_IS_SIGN_UP = "isSignUp"

        /**
         * A null isSignUp leaves the key out, so processArguments reads false. A null source is
         * stored as a null Serializable and resolves to null.
         */
        fun newInstance(
            source: AccountCreateSource?,
            sourceProduct: ProductAnalyticsModel? = null,
            isSignUp: Boolean? = null
        ) = UserAuthenticationFragment().apply {
            this.arguments = Bundle().apply {
                putSerializable(ARG_SOURCE, source)
                putParcelable(ARG_SOURCE_PRODUCT, sourceProduct)
                isSignUp?.let { putBoolean(ARG_IS_SIGN_UP, it) }
            }
        }
    }
}
