/*
 * Callback that receives a ready drawable, runs setThemeIconColor on it and shows it in the view's
 * image.
 */
package co.belvirex.app.utils.customviews

import android.graphics.drawable.Drawable
import co.belvirex.app.utils.extensions.setThemeIconColor

class IconReadyHandler (
    private val view: RewardsBalanceActionView
): (Drawable) -> Unit {

    override fun invoke(image: Drawable) {
        image.setThemeIconColor()
        view.binding.imageView.setImageDrawable(image)
    }

}
