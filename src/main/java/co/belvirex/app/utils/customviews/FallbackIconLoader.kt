/*
 * No-argument callback that loads the fallback drawable resource, runs setThemeIconColor on it and
 * shows it in the view's image; an unresolvable resource leaves the image unchanged.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import androidx.appcompat.content.res.AppCompatResources
import co.belvirex.app.utils.extensions.setThemeIconColor

class FallbackIconLoader(
    private val context: Context,
    private val fallbackIconRes: Int,
    private val view: RewardsBalanceActionView
) : () -> Unit{
    override fun invoke() {
        AppCompatResources.getDrawable(context, fallbackIconRes)?.let { drawable ->
            drawable.setThemeIconColor()
            view.binding.imageView.setImageDrawable(drawable)
        }
    }
}
