/*
 * View helpers for product cells: how accessibility describes the favourite button and how the
 * vendor logo is aligned.
 */
package co.belvirex.app.utils.extensions

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import co.belvirex.app.R
import co.belvirex.app.models.vendor.VendorLogoAlignment
import co.belvirex.commonandroid.extensions.view.setClickActionAccessibilityText
import co.belvirex.commonui.customviews.FavoriteButton

/** Describes the favourite button's tap for accessibility: remove from or add to favourites, as [isFavorite] says. */
fun FavoriteButton.setAccessibilityAction(isFavorite: Boolean) {
    // The text describes the action a tap will take, so call this again whenever the favourite
    // state changes.
    setClickActionAccessibilityText(
        if (isFavorite) R.string.wishlist_a11y_favorite_button_remove_action else R.string.wishlist_a11y_favorite_button_add_action
    )
}

/** Aligns the image within its row as [alignment] says. */
fun ImageView.setAlignment(alignment: VendorLogoAlignment) {
    val gravity = when (alignment) {
        VendorLogoAlignment.START -> Gravity.START
        // Only horizontal centring, so the logo keeps its vertical place in the row.
        VendorLogoAlignment.CENTER -> Gravity.CENTER_HORIZONTAL
        VendorLogoAlignment.END -> Gravity.END
    }
    // Gravity works only through layout params of a FrameLayout or LinearLayout parent; under any
    // other parent the scale type places the drawable inside the view instead.
    when (val params = layoutParams) {
        is FrameLayout.LayoutParams -> params.gravity = gravity
        is LinearLayout.LayoutParams -> params.gravity = gravity
        else -> scaleType = when (alignment) {
            // E.g. START under a ConstraintLayout gives FIT_START: the drawable is scaled to fit
            // and pinned to the view's start.
            VendorLogoAlignment.START -> ImageView.ScaleType.FIT_START
            VendorLogoAlignment.CENTER -> ImageView.ScaleType.FIT_CENTER
            VendorLogoAlignment.END -> ImageView.ScaleType.FIT_END
        }
    }
}
