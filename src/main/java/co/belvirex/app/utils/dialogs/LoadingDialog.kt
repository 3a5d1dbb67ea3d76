/*
 * Shows a full-screen loading dialog with a white-tinted progress spinner over a dimmed backdrop.
 * The companion show builds the dialog with LoadingDialogStyle, inflates its layout, wires cancel
 * reporting and displays it at once. Callers keep the returned instance and call dismiss() when
 * the work ends.
 */
package co.belvirex.app.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import co.belvirex.app.R
import co.belvirex.commonui.databinding.ViewLoadingDialogBinding

/**
 * Usage: call show() as soon as you want to show the dialog and call dismiss() once you are done for dialog to be closed.
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.LoadingDialogStyle) {

    companion object {

        /**
         * listener has no default, so every caller passes it, possibly as null; it receives true
         * only when the dialog is cancelled, since a plain dismiss() does not trigger the cancel
         * listener.
         */
        fun show(
            context: Context,
            isCancelable: Boolean = true,
            listener: ((isCanceled : Boolean) -> Unit)?
        ): LoadingDialog {

            val loadingDialog = LoadingDialog(context)
            val layoutBinding: ViewLoadingDialogBinding =
            ViewLoadingDialogBinding.inflate(loadingDialog.layoutInflater)
            loadingDialog.setContentView(layoutBinding.root)
            loadingDialog.setCancelable(isCancelable)

            loadingDialog.setOnCancelListener {
                if (listener != null) {
                    listener.invoke(true)
                }
            }

            // Tinting and resizing run in the show listener, when the dialog is shown; the
            // spinner's indeterminate drawable, if present, gets a white MULTIPLY filter.
            loadingDialog.setOnShowListener {
                val progressBar = layoutBinding.loadingProgressBar
                progressBar.indeterminateDrawable?.setColorFilter(
                    ContextCompat.getColor(context, R.color.white),
                    PorterDuff.Mode.MULTIPLY
                )

                val lp = WindowManager.LayoutParams()
                // Copying the current window attributes first means only width and height change
                // before lp is assigned back, making the dialog fill the screen.
                lp.copyFrom(loadingDialog.window?.attributes)
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT

                loadingDialog.window?.attributes = lp
            }

            loadingDialog.show()

            // The dim flag and 0.7 amount are applied after show(), on the dialog's window.
            val dialogWindow = loadingDialog.window
            dialogWindow?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialogWindow?.setDimAmount(0.7f)
            return loadingDialog
        }
    }
}
