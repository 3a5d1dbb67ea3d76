/*
 * Hands a list of image URL strings to a RecyclerView, creating one ImageCarouselViewHolder per
 * item. Each holder gets its URL plus both optional click callbacks, and the holder picks which
 * one to call.
 */
package co.belvirex.app.productdetails.utils.viewHolders

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager

class ImageCarouselAdapter(
    private val glideManager: RequestManager,
    private val listener: ((url: String) -> Unit)? = null,
    private val listenerWithSharedElement: ((view: ImageView, url: String) -> Unit)? = null,
) : RecyclerView.Adapter<ImageCarouselViewHolder>() {

    /**
     * Assigning a new list redraws every row through notifyDataSetChanged, so a refresh means
     * assigning a whole new list; an empty list shows no items.
     */
    var images: List<String> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageCarouselViewHolder {
        return ImageCarouselViewHolder(glideManager, parent)
    }

    override fun getItemCount(): Int = images.size

    override fun onBindViewHolder(holder: ImageCarouselViewHolder, position: Int) {
        holder.setupView(images[position], listener, listenerWithSharedElement)
    }
}
