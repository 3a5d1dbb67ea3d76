/*
 * Shows the banner at the top of the sub-items list. The holder inflates the header layout and
 * binds it once. Each setupView call loads the given URL into the image view through the
 * RequestManager passed in by the adapter.
 */
package co.belvirex.app.collectionlist.viewHolders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.collectionlist.R
import co.belvirex.app.collectionlist.databinding.ItemSubItemHeaderCollectionBinding
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.extensions.view.inflate
import com.bumptech.glide.RequestManager

class CollectionSubItemHeaderViewHolder(
    private val glideManager: RequestManager,
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_sub_item_header_collection)) {

    private val binding = ItemSubItemHeaderCollectionBinding.bind(itemView)

    fun setupView(imageUrl: String?) {
        binding.collectionImageView.setUrlWithOwner(glideManager, imageUrl, null)
    }
}
