package co.belvirex.app.utils.helpers

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

object DialogHelper {

    /** The request code of the sign-in that [showSessionRequiredToTrackFavsAlertDialog] opens. */
    const val SIGN_IN_TO_TRACK_FAVORITES_REQUEST_CODE = 1064

    /**
     * Tells a signed-out shopper that favourites need an account ([message]); "sign in" opens the sign-in screen for a
     * result ([SIGN_IN_TO_TRACK_FAVORITES_REQUEST_CODE]) from [source].
     */
    fun showSessionRequiredToTrackFavsAlertDialog(
        activity: Activity,
        message: String,
        source: com.belvirex.tracker.events.AccountCreateSource?,
        product: co.belvirex.analyticsmodels.ProductAnalyticsModel?,
    ) {
        showAlertDialog(
            activity,
            activity.getString(co.belvirex.app.R.string.common_sign_in),
            message,
            positiveButtonText = co.belvirex.app.R.string.common_sign_in,
            negativeButtonText = co.belvirex.app.R.string.common_cancel,
            positiveButtonAction = {
                co.belvirex.app.utils.navigation.UserAuthenticationNavigator.openLoginForResult(
                    activity, SIGN_IN_TO_TRACK_FAVORITES_REQUEST_CODE, source
                )
            },
        )
    }

    /**
     * Shows [messageRes] as an error; [onDismiss] runs once the dialog is closed.
     */
    fun showErrorDialog(context: Context, @StringRes messageRes: Int, onDismiss: (() -> Unit)? = null) {
        AlertDialog.Builder(context)
            .setMessage(messageRes)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onDismiss?.invoke() }
            .show()
    }

    fun showErrorDialog(context: Context, message: String) {
        AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    fun showAlertDialog(
        activity: Activity,
        title: String,
        message: String,
        @StringRes positiveButtonText: Int? = null,
        @StringRes negativeButtonText: Int? = null,
        positiveButtonAction: () -> Unit = {},
        negativeButtonAction: () -> Unit = {},
        isCancelable: Boolean = true
    ) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonText ?: android.R.string.ok) { _, _ -> positiveButtonAction() }
            .apply { negativeButtonText?.let { setNegativeButton(it) { _, _ -> negativeButtonAction() } } }
            .setCancelable(isCancelable)
            .show()
    }

    /**
     * A dialog asking for one value (e.g. an email): [positiveAction] gets the value entered and the field's hint.
     */
    fun inputDialog(
        activity: Activity,
        message: String,
        positiveMessage: String,
        backgroundUrl: String?,
        @androidx.annotation.DrawableRes placeholderDrawable: Int,
        placeholderText: String,
        hasCenteredText: Boolean,
        positiveAction: (Pair<String, String>) -> Unit,
    ): co.belvirex.commonui.databinding.DialogInputBinding {
        val binding = co.belvirex.commonui.databinding.DialogInputBinding.inflate(activity.layoutInflater)
        binding.input.hint = placeholderText
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setView(binding.root)
            .setPositiveButton(positiveMessage) { _, _ -> positiveAction(binding.input.text.toString() to placeholderText) }
            .show()
        return binding
    }
}
