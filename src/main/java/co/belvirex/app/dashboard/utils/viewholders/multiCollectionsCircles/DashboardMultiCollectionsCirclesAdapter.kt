/*
 * Shows the collections of a multi-collection block as circle cells. The owner sets block, which
 * supplies the name for analytics and whether titles are hidden. It passes the collections through
 * setCollectionsWithImages, which redraws the whole list. A tap logs the click only when a block
 * is set, then always opens the collection through the click listener.
 */
package co.belvirex.app.dashboard.utils.viewholders.multiCollectionsCircles

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commondomain.commerce.BelvirexCollectionWithImage
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.belvirex.tracker.events.CollectionViewSource
import com.bumptech.glide.RequestManager

/**
 * The analytics helper comes from a function, by default
 * MultiCollectionsCirclesAnalyticsHelperProducer, called on each tap, so a different helper can be
 * passed in.
 */
class DashboardMultiCollectionsCirclesAdapter(
    private val glideManager: RequestManager,
    private val itemClickListener: ItemsClickListener,
    private val analyticsHelper: () -> AnalyticsHelper = MultiCollectionsCirclesAnalyticsHelperProducer,
) : RecyclerView.Adapter<DashboardMultiCollectionsCirclesItemViewHolder>() {

    /**
     * Assigning this does not redraw anything; rows bound before it was set keep their title
     * setting until rebound.
     */
    var block: DashboardBlock.MultiCollectionBlock? = null

    private var collectionsWithImages: List<BelvirexCollectionWithImage> = emptyList()

    fun setCollectionsWithImages(collectionsWithImages: List<BelvirexCollectionWithImage>) {
        this.collectionsWithImages = collectionsWithImages
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DashboardMultiCollectionsCirclesItemViewHolder(glideManager, parent)

    override fun getItemCount() = collectionsWithImages.size

    override fun onBindViewHolder(holder: DashboardMultiCollectionsCirclesItemViewHolder, position: Int) {
        val collectionWithImage = collectionsWithImages[position]
        // Without a block, or with a null hideTitles, the value falls back to false and titles are
        // shown.
        holder.setupView(collectionWithImage, block?.hideTitles.orFalse())
        holder.itemView.setSafeOnClickListener {
            block?.let { analyticsHelper().logMultipleCollectionsCirclesCollectionClicked(it.name, collectionWithImage.collection) }
            itemClickListener.onCollectionClicked(
                collectionWithImage.collection,
                CollectionViewSource.dashboard_collections_carousel
            )
        }
    }
}
