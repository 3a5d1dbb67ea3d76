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

    fun showErrorDialog(context: Context, message: String) {
        AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    fun showAlertDialog(
        activity: Activity,
        title: String,
        message: String,
        @StringRes positiveButtonText: Int,
        @StringRes negativeButtonText: Int,
        positiveButtonAction: () -> Unit,
        negativeButtonAction: () -> Unit,
        isCancelable: Boolean
    ) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonText) { _, _ -> positiveButtonAction() }
            .setNegativeButton(negativeButtonText) { _, _ -> negativeButtonAction() }
            .setCancelable(isCancelable)
            .show()
    }
}
