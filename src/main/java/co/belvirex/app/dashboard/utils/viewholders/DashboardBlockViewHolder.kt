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

abstract class DashboardBlockViewHolder(parent: ViewGroup, layout: Int) : RecyclerView.ViewHolder(parent.inflate(layout)) {

    // Rebinds the view only when a different, non-null block is set
    var block: DashboardBlock? = null
        set(value) {
            if (field != value) {
                field = value
                if (value != null) {
                    onBlockChange(value)
                }
            }
        }

    abstract fun onBlockChange(block: DashboardBlock)

    fun logViewEvent(destination: DashboardBlockDestination?,  blockAnalytics: BlockAnalytics) {
        when (destination) {
            is DashboardBlockDestination.Collection -> {
                AnalyticsHelper.newInstance().logCollectionBlockViewed(
                    block = blockAnalytics,
                    collection = destination.collection
                )
            }
            is DashboardBlockDestination.Webpage -> {
                AnalyticsHelper.newInstance().logWebPageBlockViewed(
                    block = blockAnalytics
                )
            }
            is DashboardBlockDestination.Product -> {
                AnalyticsHelper.newInstance().logProductBlockViewed(
                    block = blockAnalytics,
                    productId = destination.productId
                )
            }
            is DashboardBlockDestination.Static -> {
                AnalyticsHelper.newInstance().logStaticBlockViewed(
                    block = blockAnalytics
                )
            }
        }
    }

    fun setupClick(itemsClickListener: ItemsClickListener, collectionViewSource: CollectionViewSource,
                             productViewSource: ProductViewSource, blockAnalytics: BlockAnalytics,
                             destination: DashboardBlockDestination?) {
        itemView.setSafeOnClickListener {
            when (destination) {
                is DashboardBlockDestination.Collection -> {
                    AnalyticsHelper.newInstance().logCollectionBlockClicked(
                        block = blockAnalytics,
                        collection = destination.collection
                    )
                    itemsClickListener.onCollectionClicked(destination.collection, collectionViewSource)
                }
                is DashboardBlockDestination.Webpage -> {
                    AnalyticsHelper.newInstance().logWebPageBlockClicked(
                        block = blockAnalytics
                    )
                    itemsClickListener.onWebPageClick(destination.url)
                }
                is DashboardBlockDestination.Product -> {
                    AnalyticsHelper.newInstance().logProductBlockClicked(
                        block = blockAnalytics
                    )
                    itemsClickListener.onBlockWithProductClicked(destination.productId, productViewSource)
                }
                is DashboardBlockDestination.Route -> {
                    itemsClickListener.onRouteClicked(destination.destination)
                }
            }
        }
    }
}
