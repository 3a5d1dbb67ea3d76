package co.belvirex.app.utils.customviews

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the theme's remote loyalty icon ([invoke]'s url) at [iconSizePx] into the view; when it cannot be loaded, the
 * fallback icon resource is shown instead.
 */
class RemoteIconLoader(
    private val context: Context,
    private val iconSizePx: Int,
    private val view: RewardsBalanceActionView
) : (String, Int) -> Unit {

    override fun invoke(iconUrl: String, fallbackIconRes: Int) {
        Glide.with(context)
            .load(iconUrl)
            .into(object : CustomTarget<Drawable>(iconSizePx, iconSizePx) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    IconReadyHandler(view).invoke(resource)
                }

                // A load that fails, such as from a bad url, shows the fallback resource instead.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    FallbackIconLoader(context, fallbackIconRes, view).invoke()
                }

                // The view is left as it is when Glide releases the resource.
                override fun onLoadCleared(placeholder: Drawable?) = Unit
            })
    }
}
