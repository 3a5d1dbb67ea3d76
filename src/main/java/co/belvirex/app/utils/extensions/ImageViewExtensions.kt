package co.belvirex.app.utils.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Loads [itemUrl] into the image with [glideManager] (tied to its owner's lifecycle), [placeholder] meanwhile. */
fun ImageView.setUrlWithOwner(glideManager: RequestManager, itemUrl: String?, @DrawableRes placeholder: Int? = null) {
    // A placeholder is set only when one is given.
    val request = glideManager.load(itemUrl)
    (placeholder?.let { request.placeholder(it) } ?: request).into(this)
}

/** Loads [itemUrl] into the image with the Glide of [context]; [otherRequestListener] runs if the load fails. */
fun ImageView.setUrlWithOwner(
    context: Context,
    itemUrl: String?,
    @DrawableRes placeholder: Int? = null,
    otherRequestListener: (() -> Unit)? = null
) {
    // Without a failure callback, the plain load is used.
    if (otherRequestListener == null) return setUrlWithOwner(Glide.with(context), itemUrl, placeholder)
    Glide.with(context).load(itemUrl).listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            otherRequestListener()
            // Returning false lets Glide handle the failure as usual after the callback.
            return false
        }

        // Returning false lets Glide still put the image into the view.
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = false
    }).into(this)
}

/** Scales the image to fill its view, cropping what overflows. */
fun ImageView.setImageScale() {
    scaleType = ImageView.ScaleType.CENTER_CROP
}

/** Loads [url] into the image with [glideManager], [placeholderDrawable] meanwhile. */
fun ImageView.setImage(glideManager: RequestManager, url: String?, @DrawableRes placeholderDrawable: Int? = null) {
    setUrlWithOwner(glideManager, url, placeholderDrawable)
}
