/*
 * Renders the dashboard's blocks in a RecyclerView, choosing a view holder per block type and
 * handing each holder the listeners and Glide manager it needs. The view type is the block type's
 * ordinal, which onCreateViewHolder maps back through DashboardBlockType.fromInt, and unmatched
 * types get a placeholder holder. Binding just sets the holder's block, and partial payload binds
 * go to holders that implement DashboardPayloadHandler. Attach and detach hooks report impressions
 * and forward to holders that track window attachment. For video holders they also save and
 * restore playback state per block in positionWithFrame.
 */
package co.belvirex.app.dashboard.utils.adapters

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.dashboard.utils.listeners.DashboardStateListener
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlocksPayload
import co.belvirex.app.dashboard.utils.viewholders.DashboardBannerViewHolder
import co.belvirex.app.dashboard.utils.viewholders.DashboardBlockViewHolder
import co.belvirex.app.dashboard.utils.viewholders.DashboardCountdownViewHolder
import co.belvirex.app.dashboard.utils.viewholders.DashboardCustomBlockViewHolder
import co.belvirex.app.dashboard.utils.viewholders.DashboardNotImplementedViewHolder
import co.belvirex.app.dashboard.utils.viewholders.DashboardPayloadHandler
import co.belvirex.app.dashboard.utils.viewholders.DashboardProductRecommendationsViewHolder
import co.belvirex.app.dashboard.utils.viewholders.DashboardSearchBarViewHolder
import co.belvirex.app.dashboard.utils.viewholders.DashboardUGCViewHolder
import co.belvirex.app.dashboard.utils.viewholders.DashboardVideoViewHolder
import co.belvirex.app.dashboard.utils.viewholders.DashboardWebviewViewHolder
import co.belvirex.app.dashboard.utils.viewholders.collectionsCarousel.DashboardCollectionsCarouselViewHolder
import co.belvirex.app.dashboard.utils.viewholders.featuredProductsGrid.DashboardFeaturedProductsGridViewHolder
import co.belvirex.app.dashboard.utils.viewholders.multiCollectionsCircles.DashboardMultiCollectionsCirclesViewHolder
import co.belvirex.app.dashboard.utils.viewholders.recentlyviewed.DashboardRecentlyViewedViewHolder
import co.belvirex.app.dashboard.utils.viewholders.singleCollectionCard.DashboardSingleCollectionCardViewHolder
import co.belvirex.app.dashboard.utils.viewholders.singleCollectionCarousel.DashboardSingleCollectionCarouselViewHolder
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.listeners.UGCListener
import co.belvirex.commondomain.interfaces.WebChromeClientListener
import co.belvirex.commondomain.settings.enums.DashboardBlockType
import co.belvirex.commonui.helpers.ViewHolderImpressionMonitor
import co.belvirex.commonui.interfaces.ViewHolderImpression
import co.belvirex.commonui.listeners.AttachedToWindowListener
import co.belvirex.commonui.listeners.SearchBarListener

import com.bumptech.glide.RequestManager

class DashboardTabAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    private val ugcListener: UGCListener,
    private val recentlyViewedListener: ProductWithVariantIdListener,
    private val searchBarListener: SearchBarListener,
    private val dashboardStateListener: DashboardStateListener,
    private val viewHolderImpressionMonitor: ViewHolderImpressionMonitor,
    private val webChromeClientListener: WebChromeClientListener,
    private val lifecycle: Lifecycle,
) : RecyclerView.Adapter<DashboardBlockViewHolder>() {

    /**
     * Assigning this list triggers no notify call here, so the caller must signal the change to
     * the adapter.
     */
    var items: List<DashboardBlock> = emptyList()

    /**
     * Saved video state per block: a progress value and an optional frame bitmap. It is written
     * after a video holder pauses and read when one reattaches. Because blocks are the keys,
     * lookups depend on DashboardBlock equality.
     */
    private var positionWithFrame = hashMapOf<DashboardBlock, Pair<Int, Bitmap?>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardBlockViewHolder {
        // viewType is the ordinal produced by getItemViewType, and any type without a branch here
        // falls to the placeholder holder in the else branch.
        return when (DashboardBlockType.fromInt(viewType)) {
            DashboardBlockType.VIDEO -> {
                DashboardVideoViewHolder(itemsClickListener, parent)
            }

            DashboardBlockType.BANNER -> {
                DashboardBannerViewHolder(glideManager, itemsClickListener, parent)
            }

            DashboardBlockType.COLLECTIONS_CAROUSEL -> {
                DashboardCollectionsCarouselViewHolder(glideManager, itemsClickListener, parent)
            }

            DashboardBlockType.FEATURED_PRODUCTS_GRID -> {
                DashboardFeaturedProductsGridViewHolder(
                    glideManager,
                    itemsClickListener,
                    parent
                )
            }

            DashboardBlockType.MULTI_COLLECTIONS_CIRCLES -> {
                DashboardMultiCollectionsCirclesViewHolder(
                    glideManager,
                    itemsClickListener,
                    parent
                )
            }

            DashboardBlockType.SEARCH_BAR -> {
                DashboardSearchBarViewHolder(parent, searchBarListener)
            }

            DashboardBlockType.SINGLE_COLLECTION_CARD -> {
                DashboardSingleCollectionCardViewHolder(
                    glideManager,
                    itemsClickListener,
                    parent
                )
            }

            DashboardBlockType.SINGLE_COLLECTION_CAROUSEL -> {
                DashboardSingleCollectionCarouselViewHolder(
                    glideManager,
                    itemsClickListener,
                    parent
                )
            }

            DashboardBlockType.RECENTLY_VIEWED -> {
                DashboardRecentlyViewedViewHolder(glideManager, recentlyViewedListener, parent)
            }

            DashboardBlockType.COUNTDOWN_TIMER -> {
                DashboardCountdownViewHolder(parent, lifecycle)
            }

            DashboardBlockType.WEBVIEW -> {
                DashboardWebviewViewHolder(parent)
            }

            DashboardBlockType.SHOPPABLE_INSTAGRAM -> {
                DashboardUGCViewHolder(parent, glideManager, ugcListener)
            }

            DashboardBlockType.CUSTOM -> {
                DashboardCustomBlockViewHolder(parent, dashboardStateListener, webChromeClientListener)
            }

            DashboardBlockType.PRODUCT_RECOMMENDATIONS -> {
                DashboardProductRecommendationsViewHolder(parent, dashboardStateListener)
            }

            else -> {
                DashboardNotImplementedViewHolder(parent)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    /**
     * A full bind does nothing but assign the block, which is null if the position is out of
     * range.
     */
    override fun onBindViewHolder(holder: DashboardBlockViewHolder, position: Int) {
        holder.block = items.getOrNull(position)
    }

    override fun onBindViewHolder(
        holder: DashboardBlockViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only holders implementing DashboardPayloadHandler apply payloads. Otherwise, or when
        // there are no payloads, super falls back to the two-argument overload for a full bind.
        if (payloads.isNotEmpty() && holder is DashboardPayloadHandler) {
            // Entries that are not DashboardBlocksPayload are dropped, and if none remain the
            // holder is not rebound at all. The block is reassigned before each payload so the
            // handler works on the current item.
            payloads.filterIsInstance<DashboardBlocksPayload>().forEach {
                holder.block = items.getOrNull(position)
                holder.handlePayload(it)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Out-of-range positions and blocks with a null type both map to UNKNOWN's ordinal.
        return items.getOrNull(position)?.type?.ordinal ?: DashboardBlockType.UNKNOWN.ordinal
    }

    override fun onViewAttachedToWindow(holder: DashboardBlockViewHolder) {
        // Impressions are reported for every holder implementing ViewHolderImpression,
        // independently of the attach handling below.
        if (holder is ViewHolderImpression) {
            viewHolderImpressionMonitor.onViewAttachedToWindow(holder)
        }
        // A holder implementing AttachedToWindowListener is handled by attach alone, even if it is
        // also a video holder.
        if (holder is AttachedToWindowListener) {
            holder.attach()
        } else if (holder is DashboardVideoViewHolder) {
            holder.block?.let {
                val (progress, frame) = positionWithFrame.getOrElse(it) { Pair(0, null) }
                holder.resume(progress to frame)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: DashboardBlockViewHolder) {
        if (holder is ViewHolderImpression) {
            viewHolderImpressionMonitor.onViewDetachedFromWindow(holder)
        }
        if (holder is AttachedToWindowListener) {
            holder.detach()
        } else if (holder is DashboardVideoViewHolder) {
            val block = holder.block
            // pause runs on a new background thread, and its result is stored through the main
            // looper, so positionWithFrame is only written on the main thread. The block is
            // captured before the thread starts, so rebinding the holder later does not change
            // which key gets written.
            Thread {
                block?.let {
                    val state = holder.pause()
                    Handler(Looper.getMainLooper()).post { positionWithFrame[it] = state }
                }
            }.start()
        }
    }
}
