/*
 * Binds one sub-item row of the collection list: the layout is inflated into the parent and bound
 * once per holder, and setupView copies the item's title into the row on each bind.
 */
package co.belvirex.app.collectionlist.viewHolders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.collectionlist.R
import co.belvirex.app.collectionlist.databinding.ItemSubItemCollectionBinding
import co.belvirex.commonandroid.extensions.view.inflate

class CollectionSubItemViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    parent.inflate(R.layout.item_sub_item_collection)
) {
    private val binding = ItemSubItemCollectionBinding.bind(itemView)

    fun setupView(collectionItem: CollectionItem) {
        binding.itemTitle.text = collectionItem.title
    }
}
