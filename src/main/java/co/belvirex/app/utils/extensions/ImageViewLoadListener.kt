/*
 * Loads an image through Glide and tells callers whether it arrived or failed.
 */
package co.belvirex.app.utils.extensions

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Loads the image at [url] into the view, telling [onLoadFailed] or [onLoadFinished] how it went.
 */
fun ImageView.setUrlWithListener(url: String, onLoadFailed: (() -> Unit)?, onLoadFinished: (() -> Unit)?) {
    // Glide.with(view) ties the request to the lifecycle of the fragment or activity holding the
    // view.
    Glide.with(this)
        .load(url)
        .listener(object : RequestListener<Drawable> {
            // Either callback may be null, in which case that outcome is simply not reported.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                onLoadFailed?.invoke()
                // Returning false lets Glide still show its error drawable itself; true would mean
                // the listener handled the failure.
                return false
            }

            override fun onResourceReady(
                resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
            ): Boolean {
                onLoadFinished?.invoke()
                // False here too, so Glide still sets the loaded image on the view.
                return false
            }
        })
        .into(this)
}
