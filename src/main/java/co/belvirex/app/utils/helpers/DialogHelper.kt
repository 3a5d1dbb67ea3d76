package co.belvirex.app.utils.helpers

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

object DialogHelper {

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

    /** Shows [message]; [positiveListener] runs on OK, [onDismissListener] once the dialog is closed. */
    fun showAlertDialog(context: Context, message: String, positiveListener: () -> Unit, onDismissListener: () -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> positiveListener() }
            .setOnDismissListener { onDismissListener() }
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
