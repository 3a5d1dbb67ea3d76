package co.belvirex.commonui.utils.glide

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * A Glide target of [width] x [height] pixels that hands the loaded drawable to [onLoaded], or calls [onError].
 */
class DrawableCustomTarget(
    width: Int,
    height: Int,
    private val onLoaded: (Drawable) -> Unit,
    private val onError: () -> Unit
) : CustomTarget<Drawable>(width, height) {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        onLoaded(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        onError()
    }

    /**
     * This target holds no reference to the drawable, so clearing it needs no cleanup here.
     */
    override fun onLoadCleared(placeholder: Drawable?) = Unit

    companion object {

        /**
         * Loads the icon at [iconUrl] at [width] x [height] pixels.
         */
        fun loadWebIcon(
            context: Context,
            iconUrl: String,
            width: Int,
            height: Int,
            onLoaded: (Drawable) -> Unit,
            onError: () -> Unit
        ) {
            // Glide ties the request to the lifecycle it finds from context; onLoaded or onError
            // runs once the load ends.
            Glide.with(context)
                .load(iconUrl)
                .into(DrawableCustomTarget(width, height, onLoaded, onError))
        }
    }
}
