/*
 * Extension functions that show top-aligned snackbars over an activity's content view. The
 * success, warning and error helpers choose a message, icon and background color and all pass
 * through showSnackbar, which styles the text view, moves the bar to the top and shows it for
 * LENGTH_LONG. showSystemSnackbar is separate: it stays until dismissed and picks its background
 * by whether an action is given.
 */
package co.belvirex.commonui.extensions.activity

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import co.belvirex.commonandroid.extensions.getCompatColor
import co.belvirex.commonandroid.helpers.DimensionHelper
import co.belvirex.commonui.R
import co.belvirex.commonui.pokos.BelvirexError
import com.google.android.material.snackbar.Snackbar

/**
 * Show success snackbar
 *
 * @param messageRes snackbar message
 */
fun Activity.showSuccessSnackbar(@StringRes messageRes: Int) {
    // The resource is resolved here so both overloads share the String path.
    val message = this.getString(messageRes)
    showSuccessSnackbar(message)
}

/**
 * Show success snackbar
 *
 * @param message snackbar message
 */
fun Activity.showSuccessSnackbar(message: String) {
    showSnackbar(message, iconRes = R.drawable.ic_checkmark, backgroundColorRes = R.color.green)
}

fun Activity.showWarningSnackbar(message: String) {
    showSnackbar(message, iconRes = R.drawable.ic_exclamation_point, backgroundColorRes = R.color.warning)
}

/**
 * Show error snackbar
 * If error message is available display it, if not display default error message
 *
 * @param error error
 */
fun Activity.showErrorSnackbar(error: BelvirexError) {
    // Precedence is the error's own text, then its string resource, then the shared default
    // message.
    val message = error.message ?: getString(
        error.messageRes ?: R.string.common_error_message_default
    )
    showSnackbar(message, iconRes = R.drawable.ic_close_border, backgroundColorRes = R.color.error)
}

fun Activity.showSnackbar(message: String, @DrawableRes iconRes: Int? = null, @ColorRes backgroundColorRes: Int? = null) {
    // The bar is anchored to android.R.id.content, so it covers the activity's whole content area.
    val snackbar = Snackbar.make(findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_LONG)
    if (iconRes != null) {
        // The icon goes on the left compound drawable of Material's own snackbar_text view, sized
        // to the drawable's intrinsic bounds; the icon is skipped if that view is missing or not a
        // TextView.
        snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text)?.apply {
            (this as? TextView)?.let {
                it.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
                // A 10 dp gap between icon and text, converted to pixels for this activity's
                // display density.
                it.compoundDrawablePadding = DimensionHelper.convertDpToPixel(10f, this@showSnackbar).toInt()
                it.gravity = Gravity.CENTER_VERTICAL
            }
        }
    }
    if (backgroundColorRes != null) {
        snackbar.view.setBackgroundColor(getCompatColor(backgroundColorRes))
    }
    // The cast assumes the snackbar view sits in a FrameLayout parent and throws
    // ClassCastException otherwise; Gravity.TOP then moves it from the bottom to the top.
    val params = snackbar.view.layoutParams as FrameLayout.LayoutParams
    params.gravity = Gravity.TOP
    snackbar.view.layoutParams = params
    snackbar.setActionTextColor(Color.WHITE)
    snackbar.show()
}

fun Activity.showSystemSnackbar(message: String,
                                parentView: View = findViewById<View>(android.R.id.content),
                                actionResource: Int? = null,
                                actionListener: (View) -> Unit = {}) {
    // LENGTH_INDEFINITE keeps this bar on screen until the action is tapped or it is dismissed in
    // code.
    val snackbar = Snackbar.make(
        parentView,
        message,
        Snackbar.LENGTH_INDEFINITE
    )

    // With an action, the button text is green and the update_available background is used.
    actionResource?.let { resource ->
        snackbar.setAction(resource, actionListener)
        snackbar.setActionTextColor(getCompatColor(R.color.green))
        snackbar.view.background = ContextCompat.getDrawable(
            this.applicationContext,
            R.drawable.container_update_available_snackbar
        )
    }

    // Without an action, the update_required background is used and nothing on the bar dismisses
    // it.
    if (actionResource == null) {
        snackbar.view.background = ContextCompat.getDrawable(this.applicationContext,
            R.drawable.container_update_required_snackbar)
    }

    snackbar.show()
}
