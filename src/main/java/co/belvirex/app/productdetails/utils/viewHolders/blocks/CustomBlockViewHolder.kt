/*
 * Displays a web-based custom block inside the product details list and turns the block's
 * callbacks into product-page actions and analytics events. onItemChanged gives the shared web
 * view cache the container, block id, url and variables, together with a single
 * CustomBlockListeners object. attach and detach later link or unlink that same listener object by
 * the item's id. The block reports user actions back through this holder's
 * CustomBlockActionListener overrides. Most of these log an interaction using the bound view item
 * and adapter position, then forward the action to PDPStateListener.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.content.Context
import android.view.ViewGroup
import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.CustomBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.interfaces.CustomBlockActionListener
import co.belvirex.commondomain.interfaces.WebChromeClientListener
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.pokos.customblock.CustomBlockCustomerIdentity
import co.belvirex.commondomain.pokos.customblock.CustomBlockListeners
import co.belvirex.commonui.databinding.ItemCustomBlockBinding
import co.belvirex.commonui.helpers.CustomBlockWebViewCache
import co.belvirex.commonui.interfaces.ViewHolderImpression
import co.belvirex.commonui.listeners.AttachedToWindowListener
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.multiplatform.models.appconfig.Destination
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.CustomBlockLocation
import com.belvirex.tracker.events.ProductViewSource
import kotlin.Pair

/**
 * The default customBlockActionListener comes from the application component. The holder
 * implements the same interface itself, and passes cart note, cart attributes, customer identity
 * and open-screen calls through to that injected instance.
 */
class CustomBlockViewHolder(
    parent: ViewGroup,
    private val customBlockWebViewCache: CustomBlockWebViewCache,
    private val listener: PDPStateListener,
    webChromeClientListener: WebChromeClientListener,
    private val customBlockActionListener: CustomBlockActionListener = BelvirexBaseApplication.instance.appComponent.customBlockActionListener,
) : PDPBlockViewHolder(parent, R.layout.item_custom_block),
    PDPPayloadHandler,
    AttachedToWindowListener,
    CustomBlockActionListener,
    ViewHolderImpression {

    private val binding: ItemCustomBlockBinding = ItemCustomBlockBinding.bind(itemView)
    private val analytics: AnalyticsInterface = AnalyticsHelper.newInstance()
    /**
     * Built once per holder and passed to the cache on every bind, attach and detach, so the cache
     * always receives the same listener object. Because the holder is the action listener here,
     * block callbacks land in the overrides below.
     */
    private val customBlockListeners = CustomBlockListeners(
        customBlockActionListener = this,
        webChromeClientListener = webChromeClientListener
    )

    override fun onItemChanged(block: PDPBlockViewItem) {
        // Any other block type is ignored, and the previously bound content stays in place.
        val item = block as? CustomBlockViewItem ?: return

        // A null multiplier falls back to 1f, so the block keeps its unscaled size.
        binding.customBlock.setMultiplier(item.multiplier ?: 1f)
        // The cache is keyed by item.id, which attach and detach also use. Analytics uses
        // item.blockId instead, a separate field. The web bridge flag and vertical scroll
        // interception are both fixed to false on this screen.
        customBlockWebViewCache.bind(
            container = binding.customView,
            blockId = item.id,
            url = item.url,
            variables = item.variables,
            listener = customBlockListeners,
            webBridgeReady = false,
            shouldInterceptVerticalScroll = false
        )
    }

    /**
     * blockId is not checked; the spinner belongs to whichever block this holder currently shows.
     */
    override fun onLoading(blockId: String, loading: Boolean){
        binding.loadingProgressBar.setVisible(loading)
    }

    override fun onMultiplier(blockId: String, multiplier: Float) {
        // This does not resize the view. Resizing only happens in onItemChanged or when a
        // MultiplierChanged payload reaches handlePayload.
        listener.onStateChanged(PDPAction.MultiplierChanged(blockId, multiplier))
    }

    override fun onProductOpen(
        blockId: String,
        productRawId: String,
        variantRawId: String?,
        newActivity: Boolean
    ) {
        // If no custom block item is bound, the callback is dropped completely, with neither
        // analytics nor navigation. The cart, collection and discount callbacks below follow the
        // same rule.
        val item = getViewItem() as? CustomBlockViewItem ?: return
        // customBlockIndex is bindingAdapterPosition, which is RecyclerView.NO_POSITION (-1) when
        // the holder has no current adapter position.
        analytics.logCustomBlockInteracted(
            customBlockId = item.blockId,
            customBlockSourceUrl = item.url,
            customBlockIndex = bindingAdapterPosition,
            customBlockInteractionType = CustomBlockInteractionType.product_viewed,
            customBlockLocation = CustomBlockLocation.pdp
        )
        // Product and variant ids are forwarded raw, unlike collections, which are converted
        // below.
        listener.openProductFromId(
            productId = productRawId,
            variantId = variantRawId,
            productViewSource = ProductViewSource.pdp_custom_block,
            newActivity = newActivity
        )
    }

    override fun onAddCartItems(blockId: String, cartItems: List<CustomBlockCartItem>) {
        val item = getViewItem() as? CustomBlockViewItem ?: return
        analytics.logCustomBlockInteracted(
            customBlockId = item.blockId,
            customBlockSourceUrl = item.url,
            customBlockIndex = bindingAdapterPosition,
            customBlockInteractionType = CustomBlockInteractionType.add_to_cart,
            customBlockLocation = CustomBlockLocation.pdp
        )
        // The cart items are forwarded unchanged and tagged with the custom block add source; the
        // blockId argument is unused.
        listener.addToCartFromCustomBlock(cartItems, CartAddSource.cart_custom_block)
    }

    override fun onRemoveCartItems(blockId: String, cartItems: List<CustomBlockCartItem>) {
        val item = getViewItem() as? CustomBlockViewItem ?: return
        analytics.logCustomBlockInteracted(
            customBlockId = item.blockId,
            customBlockSourceUrl = item.url,
            customBlockIndex = bindingAdapterPosition,
            customBlockInteractionType = CustomBlockInteractionType.remove_from_cart,
            customBlockLocation = CustomBlockLocation.pdp
        )
        listener.removeCartItemsFromCustomBlock(cartItems, CartUpdateSource.custom_block_remove)
    }

    override fun onToast(blockId: String, message: String, messageType: ToastType) {
        // Toasts skip both the item check and analytics, so they still show when no item is bound.
        listener.showToast(message, messageType)
    }

    override fun onCollectionOpen(blockId: String, collectionRawId: String) {
        val item = getViewItem() as? CustomBlockViewItem ?: return
        analytics.logCustomBlockInteracted(
            customBlockId = item.blockId,
            customBlockSourceUrl = item.url,
            customBlockIndex = bindingAdapterPosition,
            customBlockInteractionType = CustomBlockInteractionType.collection_viewed,
            customBlockLocation = CustomBlockLocation.pdp
        )
        // The raw collection id is converted to a global collection id through RawIdHelper before
        // the product list opens.
        listener.openProductsListActivity(
            collectionGlobalId = RawIdHelper.toCollectionId(collectionRawId),
            source = CollectionViewSource.pdp_custom_block
        )
    }

    override fun onApplyDiscount(blockId: String, discountCode: String) {
        val item = getViewItem() as? CustomBlockViewItem ?: return
        analytics.logCustomBlockInteracted(
            customBlockId = item.blockId,
            customBlockSourceUrl = item.url,
            customBlockIndex = bindingAdapterPosition,
            customBlockInteractionType = CustomBlockInteractionType.discount_applied,
            customBlockLocation = CustomBlockLocation.pdp
        )
        listener.applyDiscount(discountCode)
    }

    override fun onRemoveDiscounts(blockId: String) {
        val item = getViewItem() as? CustomBlockViewItem ?: return
        analytics.logCustomBlockInteracted(
            customBlockId = item.blockId,
            customBlockSourceUrl = item.url,
            customBlockIndex = bindingAdapterPosition,
            customBlockInteractionType = CustomBlockInteractionType.discounts_removed,
            customBlockLocation = CustomBlockLocation.pdp
        )
        listener.removeDiscounts()
    }

    override fun handlePayload(payload: PDPPayload) {
        // Only multiplier payloads are acted on; every other payload is ignored by this holder.
        when (payload) {
            is PDPPayload.MultiplierChanged -> {
                binding.customBlock.setMultiplier(payload.multiplier)
            }
            else -> Unit
        }
    }
    /**
     * Runs when the view enters the window and reconnects the cached web view for this item's id
     * to this holder's listener set. detach mirrors it with the same id and the same listener
     * object, so both resolve to the same cache entry.
     */
    override fun attach() {
        val item = getViewItem() as? CustomBlockViewItem ?: return
        customBlockWebViewCache.attach(item.id, customBlockListeners)
    }
    override fun detach() {
        val item = getViewItem() as? CustomBlockViewItem ?: return
        customBlockWebViewCache.detach(item.id, customBlockListeners)
    }

    /**
     * Impressions use the same id, url, position and location as interactions, but go through
     * logCustomBlockViewed with no interaction type.
     */
    override fun logImpression() {
        val item = getViewItem() as? CustomBlockViewItem ?: return
        analytics.logCustomBlockViewed(
            customBlockId = item.blockId,
            customBlockSourceUrl = item.url,
            customBlockIndex = bindingAdapterPosition,
            customBlockLocation = CustomBlockLocation.pdp
        )
    }

    override fun onScrollToTop() {
        // The request carries this holder's adapter position, so the list scrolls relative to this
        // block.
        listener.scrollToTop(bindingAdapterPosition)
    }

    override fun onScrollToBottom() {
        listener.scrollToBottom(bindingAdapterPosition)
    }

    /**
     * Unlike the other callbacks, the delegate runs before the item check. The cart note is
     * therefore updated even when no item is bound; only the analytics is skipped. Logging happens
     * after the suspend call returns, so an exception thrown there skips it.
     */
    override suspend fun onUpdateCartNote(blockId: String?, note: String?) {
        customBlockActionListener.onUpdateCartNote(blockId, note)
        val item = getViewItem() as? CustomBlockViewItem ?: return
        analytics.logCustomBlockInteracted(
            customBlockId = item.blockId,
            customBlockSourceUrl = item.url,
            customBlockIndex = bindingAdapterPosition,
            customBlockInteractionType = CustomBlockInteractionType.update_cart_note,
            customBlockLocation = CustomBlockLocation.pdp
        )
    }

    override suspend fun onUpdateCartAttributes(
        blockId: String?,
        attributes: List<Pair<String, String>>?
    ) {
        // This follows the same order as the cart note: the attributes are forwarded first, and
        // analytics is logged afterwards only if a custom block item is bound.
        customBlockActionListener.onUpdateCartAttributes(blockId, attributes)
        val item = getViewItem() as? CustomBlockViewItem ?: return
        analytics.logCustomBlockInteracted(
            customBlockId = item.blockId,
            customBlockSourceUrl = item.url,
            customBlockIndex = bindingAdapterPosition,
            customBlockInteractionType = CustomBlockInteractionType.update_cart_attributes,
            customBlockLocation = CustomBlockLocation.pdp
        )
    }

    /**
     * This is a pure pass-through, with no item check and no analytics.
     */
    override suspend fun onCustomerIdentity(): CustomBlockCustomerIdentity? =
        customBlockActionListener.onCustomerIdentity()

    /**
     * Navigation to a configured destination is delegated unchanged, using the caller's context,
     * and is not logged.
     */
    override fun onOpenScreen(context: Context, destination: Destination) {
        customBlockActionListener.onOpenScreen(context, destination)
    }
}
