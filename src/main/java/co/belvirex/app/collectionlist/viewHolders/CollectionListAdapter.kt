/*
 * Feeds a RecyclerView with a search bar header followed by one row per collection item. Position
 * 0 is always the header, so the item count and item positions are shifted by offset. Each row
 * click passes that row's item to the click listener. The search bar flags given at construction
 * are applied on every header bind.
 */
package co.belvirex.app.collectionlist.viewHolders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.collectionlist.enums.CollectionItemViewType
import co.belvirex.app.collectionlist.listeners.OnCollectionItemClickListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonui.listeners.SearchBarListener
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import com.bumptech.glide.RequestManager

class CollectionListAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: OnCollectionItemClickListener,
    private val searchBarListener: SearchBarListener,
    private val showBarcodeScanner: Boolean,
    private val showPhotoSearch: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // The search bar header occupies the first position
    private val offset = 1

    /**
     * Replacing the list redraws every row; there is no diffing.
     */
    var collectionItems: List<CollectionItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            CollectionItemViewType.HEADER.value -> {
                CollectionListSearchBarViewHolder(parent, searchBarListener)
            }

            else -> {
                CollectionsItemViewHolder(glideManager = glideManager, parent = parent)
            }
        }
    }

    /**
     * The header is counted even for an empty list, so an empty list still shows one row; with
     * three items the count is four.
     */
    override fun getItemCount() = collectionItems.size + offset

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            CollectionItemViewType.HEADER.value -> (holder as? CollectionListSearchBarViewHolder)?.bind(showBarcodeScanner, showPhotoSearch)

            else -> safeLet(collectionItems.getOrNull(position - offset), holder as? CollectionsItemViewHolder) { unwrappedCollectionItem, unwrappedHolder ->
                unwrappedHolder.setupView(unwrappedCollectionItem)
                // The listener is reset on each bind, so a recycled row reports the item it now
                // shows. For example, position 2 binds item index 1.
                unwrappedHolder.itemView.setSafeOnClickListener {
                    itemsClickListener.onCollectionItemClick(unwrappedCollectionItem)
                }
            }
        }
    }

    /**
     * Only position 0 is the header. This view type alone decides which holder onCreateViewHolder
     * builds.
     */
    override fun getItemViewType(position: Int) = if (position == 0) {
        CollectionItemViewType.HEADER.value
    } else {
        CollectionItemViewType.ITEM.value
    }
}
