/*
 * Renders a product page as a vertical list of typed blocks held in items, each block's viewType
 * choosing the holder class built for it. Every item's string id is turned into a numeric id kept
 * for the adapter's lifetime, so the list can use stable ids. Partial updates arrive as PDPPayload
 * objects and reach holders that implement PDPPayloadHandler without a full rebind. Window attach
 * and detach events are passed to the impression monitor and to holders that track their own
 * visibility.
 */
package co.belvirex.app.productdetails.utils.adapters

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.productdetails.utils.viewHolders.blocks.CountdownTimerViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.CustomBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.GalleryViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ImageBannerViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.InstallmentProviderViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.LinkViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.PDPBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.PDPPayloadHandler
import co.belvirex.app.productdetails.utils.viewHolders.blocks.PDPUGCViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.PaymentViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ProductDescriptionViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ProductInfoViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ProductRecommendationsViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ProductTagsViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ProductVideoViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.RecentlyViewedViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ReviewsViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ShareViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.SubscriptionViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.UnknownViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.VariantSelectionDropdownViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.VariantSelectionInlineViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.VideoBannerViewHolder
import co.belvirex.commondomain.interfaces.WebChromeClientListener
import co.belvirex.commonui.helpers.CustomBlockWebViewCache
import co.belvirex.commonui.helpers.ViewHolderImpressionMonitor
import co.belvirex.commonui.interfaces.ViewHolderImpression
import co.belvirex.commonui.listeners.AttachedToWindowListener

class ProductDetailsAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val listener: PDPStateListener,
    private val customBlockWebViewCache: CustomBlockWebViewCache,
    private val viewHolderImpressionMonitor: ViewHolderImpressionMonitor,
    private val webChromeClientListener: WebChromeClientListener,
) : RecyclerView.Adapter<PDPBlockViewHolder>() {

    /**
     * Entries are never removed, so an id that leaves items and comes back later gets its old
     * number again.
     */
    private val stableIds = HashMap<String, Long>()

    /**
     * Assigning a new list does not notify the RecyclerView by itself; the change only shows after
     * a separate notify call.
     */
    var items: List<PDPBlockViewItem> = emptyList()

    /**
     * Read and written only inside the synchronized mapping, which hands out the numbers in
     * sequence.
     */
    @Volatile
    private var nextStableId: Long = 0

    init {
        // Called in init so stable ids are set before any observer registers, because RecyclerView
        // does not allow changing this once the adapter has observers.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PDPBlockViewHolder {
        // Holders get only the collaborators they need: the countdown timer also gets the
        // lifecycle owner, and custom blocks also get the web view cache and chrome client
        // listener. Any view type not listed here falls back to UnknownViewHolder.
        return when (viewType) {
            PDPViewType.COUNTDOWN_TIMER.value -> CountdownTimerViewHolder(parent, listener, lifecycleOwner)
            PDPViewType.CUSTOM_BLOCK.value -> CustomBlockViewHolder(parent, customBlockWebViewCache, listener, webChromeClientListener)
            PDPViewType.GALLERY.value -> GalleryViewHolder(parent, listener)
            PDPViewType.INSTALLMENT_PROVIDER.value -> InstallmentProviderViewHolder(parent, listener)
            PDPViewType.IMAGE_BANNER.value -> ImageBannerViewHolder(parent, listener)
            PDPViewType.LINK.value -> LinkViewHolder(parent, listener)
            PDPViewType.PAYMENT.value -> PaymentViewHolder(parent, listener)
            PDPViewType.PRODUCT_DESCRIPTION.value -> ProductDescriptionViewHolder(parent, listener)
            PDPViewType.PRODUCT_INFO.value -> ProductInfoViewHolder(parent)
            PDPViewType.PRODUCT_TAGS.value -> ProductTagsViewHolder(parent)
            PDPViewType.PRODUCT_VIDEO.value -> ProductVideoViewHolder(parent, listener)
            PDPViewType.RECENTLY_VIEWED.value -> RecentlyViewedViewHolder(parent, listener)
            PDPViewType.RELATED_PRODUCTS.value -> ProductRecommendationsViewHolder(parent, listener)
            PDPViewType.REVIEWS.value -> ReviewsViewHolder(parent, listener)
            PDPViewType.SHARE.value -> ShareViewHolder(parent, listener)
            PDPViewType.SUBSCRIPTION.value -> SubscriptionViewHolder(parent)
            PDPViewType.UGC.value -> PDPUGCViewHolder(parent, listener)
            PDPViewType.VARIANT_DROPDOWN.value -> VariantSelectionDropdownViewHolder(parent, listener)
            PDPViewType.VARIANT_INLINE.value -> VariantSelectionInlineViewHolder(parent, listener)
            PDPViewType.VIDEO_BANNER.value -> VideoBannerViewHolder(parent, listener)
            else -> UnknownViewHolder(parent)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PDPBlockViewHolder, position: Int) {
        // A position past the end of items binds the holder with null.
        holder.setViewItem(items.getOrNull(position))
    }

    override fun onBindViewHolder(
        holder: PDPBlockViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads, or a holder that cannot take them, the call goes to the base adapter,
        // which runs the full bind above.
        if (payloads.isEmpty() || holder !is PDPPayloadHandler) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // Only PDPPayload entries are handed over, in order, and there is no full rebind, so a
        // list of other payload types changes nothing on screen.
        payloads
            .filterIsInstance<PDPPayload>()
            .forEach { holder.handlePayload(it) }
    }

    override fun onViewAttachedToWindow(holder: PDPBlockViewHolder) {
        // A holder may implement both interfaces, in which case it is reported to the monitor
        // first and then told it is attached.
        super.onViewAttachedToWindow(holder)
        if (holder is ViewHolderImpression) {
            viewHolderImpressionMonitor.onViewAttachedToWindow(holder)
        }
        if (holder is AttachedToWindowListener) {
            holder.attach()
        }
    }

    override fun onViewDetachedFromWindow(holder: PDPBlockViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is ViewHolderImpression) {
            viewHolderImpressionMonitor.onViewDetachedFromWindow(holder)
        }
        if (holder is AttachedToWindowListener) {
            holder.detach()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Unlike binding, this indexes items directly, so the position has to be within the
        // current list.
        return items[position].viewType
    }

    override fun getItemId(position: Int): Long {
        // Two items that share a string id get the same numeric id, so ids need to be unique
        // within a list.
        return stableIdFromStringId(items[position].id)
    }

    // Maps each string item id to a sequential numeric id for stable ids
    @Synchronized
    private fun stableIdFromStringId(id: String): Long {
        // The counter goes up before it is returned, so numbering starts at 1: ids "a", "b", "a"
        // map to 1, 2, 1.
        return stableIds.getOrPut(id) {
            nextStableId += 1
            nextStableId
        }
    }
}
