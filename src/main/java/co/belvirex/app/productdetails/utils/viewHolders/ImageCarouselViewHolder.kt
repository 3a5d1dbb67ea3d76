/*
 * Binds one carousel image: it loads the URL through the shared Glide RequestManager, then applies
 * the themed aspect ratio and the image scale. A click anywhere on the item goes to the caller's
 * callbacks.
 */
package co.belvirex.app.productdetails.utils.viewHolders

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemImageCarouselBinding
import co.belvirex.app.utils.extensions.applyThemedProductImageAspectRatio
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import com.bumptech.glide.RequestManager

class ImageCarouselViewHolder(
    private val glideManager: RequestManager,
    parent: ViewGroup,
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_image_carousel, false)) {

    /**
     * The binding is created once per holder from the inflated item view and reused on every
     * rebind.
     */
    private val binding = ItemImageCarouselBinding.bind(itemView)

    fun setupView(
        url: String,
        listener: ((url: String) -> Unit)?,
        listenerWithSharedElement: ((view: ImageView, url: String) -> Unit)?
    ) {
        binding.imageView.apply {

            setUrlWithOwner(glideManager, url)
            applyThemedProductImageAspectRatio()
            setImageScale()
        }
        itemView.setSafeOnClickListener {
            // A non-null listener returns Unit, which ends the elvis chain. So
            // listenerWithSharedElement runs only when listener is null, and with both null the
            // click does nothing.
            listener?.invoke(url) ?: listenerWithSharedElement?.invoke(binding.imageView, url)
        }
    }
}
