/*
 * Base for dashboard block view holders: it inflates the given layout, stores the bound block and
 * shares analytics and navigation logic. The block setter calls the subclass's onBlockChange;
 * subclasses call setupClick while binding and logViewEvent on impressions. Both dispatch on the
 * destination subtype, but differently: Route destinations navigate on click yet log no view,
 * while Static destinations log a view yet do nothing on click.
 */
package co.belvirex.app.dashboard.utils.viewholders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlockDestination
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.datamodel.models.analytics.BlockAnalytics
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

abstract class DashboardBlockViewHolder(parent: ViewGroup, layoutResId: Int) : RecyclerView.ViewHolder(parent.inflate(layoutResId)) {

    // Rebinds the view only when a different, non-null block is set
    var block: DashboardBlock? = null
        set(value) {
            // The check uses equals, so assigning a block equal to the current one, even a new
            // instance, skips onBlockChange.
            if (field != value) {
                field = value
                // Setting null clears the stored block without calling onBlockChange, so the views
                // keep their last content.
                if (value != null) {
                    onBlockChange(value)
                }
            }
        }

    abstract fun onBlockChange(block: DashboardBlock)

    fun logViewEvent(destination: DashboardBlockDestination?,  blockAnalytics: BlockAnalytics) {
        // A fresh AnalyticsHelper is obtained for each event; Route and null destinations log
        // nothing.
        when (destination) {
            is DashboardBlockDestination.Collection -> {
                AnalyticsHelper.newInstance().logCollectionBlockViewed(
                    blockAnalytics = blockAnalytics,
                    collection = destination.collection
                )
            }
            is DashboardBlockDestination.Webpage -> {
                AnalyticsHelper.newInstance().logWebPageBlockViewed(
                    blockAnalytics = blockAnalytics
                )
            }
            is DashboardBlockDestination.Product -> {
                AnalyticsHelper.newInstance().logProductBlockViewed(
                    blockAnalytics = blockAnalytics,
                    productRawId = destination.productId
                )
            }
            is DashboardBlockDestination.Static -> {
                AnalyticsHelper.newInstance().logStaticBlockViewed(
                    blockAnalytics = blockAnalytics
                )
            }
            else -> Unit
        }
    }

    fun setupClick(itemsClickListener: ItemsClickListener, collectionViewSource: CollectionViewSource,
                             productViewSource: ProductViewSource, blockAnalytics: BlockAnalytics,
                             destination: DashboardBlockDestination?) {
        // The listener keeps the destination and analytics passed in, so each bind must call
        // setupClick again for a click to reflect the new block.
        itemView.setSafeOnClickListener {
            when (destination) {
                is DashboardBlockDestination.Collection -> {
                    AnalyticsHelper.newInstance().logCollectionBlockClicked(
                        blockAnalytics = blockAnalytics,
                        collection = destination.collection
                    )
                    itemsClickListener.onCollectionClicked(destination.collection, collectionViewSource)
                }
                is DashboardBlockDestination.Webpage -> {
                    AnalyticsHelper.newInstance().logWebPageBlockClicked(
                        blockAnalytics = blockAnalytics
                    )
                    itemsClickListener.onWebPageClick(destination.url)
                }
                is DashboardBlockDestination.Product -> {
                    // Unlike the view event, the product click log receives no product id; the id
                    // goes only to the listener.
                    AnalyticsHelper.newInstance().logProductBlockClicked(
                        blockAnalytics = blockAnalytics
                    )
                    itemsClickListener.onBlockWithProductClicked(destination.productId, productViewSource)
                }
                is DashboardBlockDestination.Route -> {
                    // Route clicks go straight to the listener with no analytics call.
                    itemsClickListener.onRouteClicked(destination.destination)
                }
                else -> Unit
            }
        }
    }
}
