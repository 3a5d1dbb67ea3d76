/*
 * A function object for the card block's "view all" link: invoking it opens the collection through
 * the view holder's click listener.
 */
package co.belvirex.app.dashboard.utils.viewholders.singleCollectionCard

import co.belvirex.commondomain.commerce.BelvirexCollection
import com.belvirex.tracker.events.CollectionViewSource

// "View all" of the card block opens its collection
internal class ViewAllCollectionClickAction(
    private val collection: BelvirexCollection?,
    private val viewHolder: DashboardSingleCollectionCardViewHolder,
) : () -> Unit {
    override fun invoke() {
        // A null collection makes the tap do nothing.
        collection ?: return
        viewHolder.itemsClickListener.onCollectionClicked(collection, CollectionViewSource.dashboard_single_collection_carousel)
    }
}
