package co.belvirex.app.utils.extensions

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** Loads [url] into the image view with the Glide request manager of the view's owner. */
fun ImageView.setUrlWithOwner(glideManager: RequestManager, url: String?) {
    glideManager.load(url).into(this)
}

/** Loads [url] into the image view with Glide in [context]. */
fun ImageView.setUrlWithOwner(context: Context, url: String?) = setUrlWithOwner(Glide.with(context), url)

/** Scales product images to fill their view. */
fun ImageView.setImageScale() {
    scaleType = ImageView.ScaleType.CENTER_CROP
}
