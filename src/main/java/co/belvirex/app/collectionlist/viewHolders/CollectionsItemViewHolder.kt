/*
 * Binds a collection row that shows either a product image or a collection image, loaded through
 * the Glide RequestManager passed in. The layout is inflated and bound once per holder. setupView
 * runs for each item and sets the title visibility, which image card is shown, the image and the
 * title, so a reused holder gets those set again for its new item.
 */
package co.belvirex.app.collectionlist.viewHolders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.collectionlist.R
import co.belvirex.app.collectionlist.databinding.ItemCollectionBinding
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.invisible
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.utilities.extensions.kotlin.orTrue
import com.bumptech.glide.RequestManager

class CollectionsItemViewHolder(
    private val glideManager: RequestManager,
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    parent.inflate(R.layout.item_collection)
) {

    private val binding = ItemCollectionBinding.bind(itemView)

    fun setupView(collectionItem: CollectionItem) {
        // Show/hide collection title
        binding.itemTitle.setVisible(collectionItem.navigationItem?.showTitle.orTrue())

        // Show/hide appropriate collection Image Card
        if (collectionItem.navigationItem?.imageUrl.isNullOrBlank()) {
            binding.productImageCard.visible()
            binding.collectionImageCard.invisible()
            // With a null productImageUrl no load is started and the product image view is left
            // untouched.
            collectionItem.productImageUrl?.let { url ->
                binding.productImage.setUrlWithOwner(glideManager, url)
            }
        } else {
            binding.productImageCard.gone()
            binding.collectionImageCard.visible()
            binding.collectionImageView.setUrlWithOwner(glideManager, collectionItem.navigationItem?.imageUrl, null)
        }

        binding.itemTitle.text = collectionItem.title
    }
}
