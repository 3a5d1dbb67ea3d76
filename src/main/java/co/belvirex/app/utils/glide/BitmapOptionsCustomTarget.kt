/*
 * Passes each BitmapFactory.Options that Glide delivers to the lambda given at construction.
 */
package co.belvirex.app.utils.glide

import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

open class BitmapOptionsCustomTarget(
  private val callback: (BitmapFactory.Options) -> Unit
) : CustomTarget<BitmapFactory.Options>() {
  override fun onResourceReady(
    resource: BitmapFactory.Options,
    transition: Transition<in BitmapFactory.Options>?
  ) {
    callback.invoke(resource)
  }

  /**
   * No resource is kept, so clearing has nothing to release.
   */
  override fun onLoadCleared(placeholder: Drawable?) {}
}
