/*
 * Shows each collection as a carousel card and reacts to taps on the cards. When tapped, it first
 * logs an analytics event if a block is set. It then passes the collection to the click listener,
 * tagged as coming from the dashboard collections carousel. The block is read when a card is
 * bound, for its overlay flag, and again when a card is tapped, for its name.
 */
package co.belvirex.app.dashboard.utils.viewholders.collectionsCarousel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commondomain.commerce.BelvirexCollectionWithImage
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.CollectionViewSource

class DashboardCollectionsCarouselAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener
) : RecyclerView.Adapter<DashboardCollectionsCarouselItemViewHolder>() {

    /**
     * Assigning this alone requests no rebind, so cards already bound keep their overlay state
     * until the list is reassigned or they rebind.
     */
    var block: DashboardBlock.CollectionsCarouselBlock? = null
    var collectionsWithImages: List<BelvirexCollectionWithImage> = emptyList()
        set(value) {
            field = value
            // Every assignment redraws all cards, even when the new list equals the old one.
            notifyDataSetChanged()
        }

    /**
     * Built on the first tap that has a block set, so carousels that are never tapped create no
     * helper.
     */
    private val analyticsHelper: AnalyticsInterface by lazy { AnalyticsHelper.newInstance() }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DashboardCollectionsCarouselItemViewHolder =
        DashboardCollectionsCarouselItemViewHolder(
            glideManager = glideManager,
            parent = parent
        )

    override fun getItemCount() = collectionsWithImages.size

    override fun onBindViewHolder(holder: DashboardCollectionsCarouselItemViewHolder, position: Int) {
        val collectionWithImage = collectionsWithImages[position]
        val collection = collectionWithImage.collection

        // A null block or null overlays flag becomes false, which hides the overlay group.
        holder.setupView(collectionWithImage, block?.overlays.orFalse())

        holder.itemView.setSafeOnClickListener {
            // With no block, the analytics event is skipped, but the tap still reaches the
            // listener below.
            block?.let {
                analyticsHelper.logCollectionsCarouselCollectionClicked(
                    blockType = it.name, collection = collection
                )
            }
            itemsClickListener.onCollectionClicked(
                collection,
                CollectionViewSource.dashboard_collections_carousel
            )
        }
    }
}
