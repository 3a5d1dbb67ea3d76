package co.belvirex.app.utils.extensions

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** Loads [itemUrl] into the image with [glideManager] (tied to its owner's lifecycle), [placeholder] meanwhile. */
fun ImageView.setUrlWithOwner(glideManager: RequestManager, itemUrl: String?, @DrawableRes placeholder: Int? = null) {
    val request = glideManager.load(itemUrl)
    (placeholder?.let { request.placeholder(it) } ?: request).into(this)
}

/** Loads [itemUrl] into the image with the Glide of [context]. */
fun ImageView.setUrlWithOwner(context: Context, itemUrl: String?) {
    setUrlWithOwner(Glide.with(context), itemUrl)
}

/** Scales the image to fill its view, cropping what overflows. */
fun ImageView.setImageScale() {
    scaleType = ImageView.ScaleType.CENTER_CROP
}

/** Loads [url] into the image with [glideManager], [placeholderDrawable] meanwhile. */
fun ImageView.setImage(glideManager: RequestManager, url: String?, @DrawableRes placeholderDrawable: Int? = null) {
    setUrlWithOwner(glideManager, url, placeholderDrawable)
}
