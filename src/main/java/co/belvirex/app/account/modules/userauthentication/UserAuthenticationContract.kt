/*
 * Defines the state and events shared between the user authentication screen and the code that
 * handles its actions. The screen draws one immutable UserAuthenticationUIState and reports each
 * user action as an Event through a single EventHandler call. State fields dialogData,
 * forgotPassword and hideKeyboard have matching events ErrorDialogDismissed,
 * ForgotPasswordDismissed and KeyboardHidden.
 */
package co.belvirex.app.account.modules.userauthentication

import androidx.annotation.StringRes
import co.belvirex.analyticsmodels.ProductAnalyticsModel
import co.belvirex.app.R
import co.belvirex.app.account.utils.poko.ForgotPasswordDialogData
import co.belvirex.multiplatform.models.appconfig.Destination
import com.belvirex.tracker.events.AccountCreateSource
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

interface UserAuthenticationContract {
    /**
     * Either a web page at url or an in-app dialog built from its data.
     */
    sealed class ForgotPassword {
        data class WebView(val url: String): ForgotPassword()

        data class Dialog(val data: ForgotPasswordDialogData) : ForgotPassword()
    }

    data class UserAuthenticationUIState(
        val isLoading: Boolean = false,

        val appLogoUrl: String? = null,

        val isAuthTypeSwapVisible: Boolean,

        val authTypeState: AuthTypeState? = null,

        val accountCreateSource: AccountCreateSource? = null,

        val accountCreateSourceProduct: ProductAnalyticsModel? = null,

        val dialogData: DialogData? = null,

        val hideKeyboard: Boolean = false,

        val forgotPassword: ForgotPassword? = null,

        val settings: ImmutableList<SettingsItem> = emptyList<SettingsItem>().toImmutableList(),
    )

    data class SettingsItem(
        @StringRes val titleRes: Int,
        val destination: Destination
    )

    /**
     * Each mode carries texts that offer a switch to the other mode, and only Login shows the
     * forgot password option.
     */
    sealed class AuthTypeState(
        @StringRes val swapHintText: Int,
        @StringRes val swapActionText: Int,
        val isForgotPasswordVisible: Boolean
    ) {
        object Login : AuthTypeState(
            swapHintText = R.string.account_does_not_exist,
            swapActionText = R.string.account_create_account_underlined,
            isForgotPasswordVisible = true,
        )

        object SignUp : AuthTypeState(
            swapHintText = R.string.account_existing,
            swapActionText = R.string.common_sign_in,
            isForgotPasswordVisible = false,
        )
    }

    data class DialogData(
        @StringRes val title: Int,
        val message: String,
    )

    sealed class Event {
        object ErrorDialogDismissed : Event()

        data class ErrorDialogShow(
            @StringRes val errorTitle: Int,
            val exception: Exception,
        ) : Event()

        /**
         * Bundles a suspendable step with an errorTitle string resource, so the handler gets both
         * in one event.
         */
        data class ProcessAuthAction(
            @StringRes val errorTitle: Int,
            val block: suspend () -> Unit
        ) : Event()

        object ForgotPassword: Event()
        object ForgotPasswordDismissed: Event()

        data class ShowLoading(
            val isLoading: Boolean
        ) : Event()

        object KeyboardHidden : Event()
    }

    /**
     * As a fun interface it can be given as a lambda, and the invoke operator lets callers write
     * handler(event).
     */
    fun interface EventHandler {
        operator fun invoke(event: Event)
    }
}
