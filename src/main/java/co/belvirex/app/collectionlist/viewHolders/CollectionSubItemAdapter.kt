/*
 * Feeds a RecyclerView with an optional banner header followed by collection rows from one
 * CollectionSubItemsData. Whether a banner exists is recomputed from bannerUrl on every call, so
 * the item count, view type and position mapping all shift together through positionOffset. Row
 * clicks pass that row's CollectionItem to the click listener.
 */
package co.belvirex.app.collectionlist.viewHolders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.collectionlist.enums.CollectionSubItemViewType
import co.belvirex.app.collectionlist.listeners.OnCollectionItemClickListener
import co.belvirex.app.collectionlist.pokos.CollectionSubItemsData
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import com.bumptech.glide.RequestManager

class CollectionSubItemAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: OnCollectionItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var collectionSubItemsData: CollectionSubItemsData? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * This is one when a banner is shown and zero otherwise. With a banner and five items,
     * position 3 binds item 2; without a banner it binds item 3.
     */
    private val positionOffset: Int
        get() = if (showBanner()) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            CollectionSubItemViewType.HEADER.value -> {
                CollectionSubItemHeaderViewHolder(
                    glideManager = glideManager,
                    parent = parent
                )
            }

            else -> {
                CollectionSubItemViewHolder(
                    parent = parent
                )
            }
        }
    }

    override fun getItemCount(): Int {
        // Null data or a null item list counts as zero rows. No banner row is added then, because
        // showBanner reads the same data.
        val count = collectionSubItemsData?.collectionItems?.size ?: 0
        return if (showBanner()) count + 1 else count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's class rather than the view type. A banner holder gets the URL
        // that showBanner has already found non-blank.
        when (holder) {
            is CollectionSubItemHeaderViewHolder -> holder.setupView(collectionSubItemsData?.bannerUrl)
            is CollectionSubItemViewHolder -> {
                collectionSubItemsData?.collectionItems?.getOrNull(position - positionOffset)?.let {
                    holder.setupView(it)
                    holder.itemView.setSafeOnClickListener {
                        itemsClickListener.onCollectionItemClick(it)
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && showBanner()) {
            CollectionSubItemViewType.HEADER.value
        } else {
            CollectionSubItemViewType.ITEM.value
        }
    }

    private fun showBanner(): Boolean {
        // A blank URL counts as no banner, so a whitespace-only URL gets no header row.
        return !collectionSubItemsData?.bannerUrl.isNullOrBlank()
    }
}
