/*
 * Shows a dashboard custom block in a cached web view and relays what that block asks for back to
 * the dashboard. onBlockChange hands the block's id, source and variables to
 * CustomBlockWebViewCache, with this holder wrapped in CustomBlockListeners as the callback
 * target. Most action callbacks log an analytics interaction and forward to
 * DashboardStateListener, while cart note, cart attributes, identity and screen opening go to the
 * injected customBlockActionListener. attach and detach re-link the cached view by block id, and
 * they, like most actions, do nothing unless the holder's current block is a CustomBlock.
 */
package co.belvirex.app.dashboard.utils.viewholders

import android.content.Context
import android.view.ViewGroup
import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.dashboard.utils.helpers.DashboardCustomBlockCache
import co.belvirex.app.dashboard.utils.helpers.DashboardCustomBlockCacheInterface
import co.belvirex.app.dashboard.utils.listeners.DashboardStateListener
import co.belvirex.app.dashboard.utils.sealeds.DashboardAction
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlocksPayload
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.interfaces.CustomBlockActionListener
import co.belvirex.commondomain.interfaces.WebChromeClientListener
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.pokos.customblock.CustomBlockListeners
import co.belvirex.commonui.databinding.ItemCustomBlockBinding
import co.belvirex.commonui.helpers.CustomBlockWebViewCache
import co.belvirex.commonui.interfaces.ViewHolderImpression
import co.belvirex.commonui.listeners.AttachedToWindowListener
import co.belvirex.multiplatform.models.appconfig.Destination
import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.CustomBlockLocation
import com.belvirex.tracker.events.ProductViewSource

/**
 * Both the block cache and the action listener have defaults, the DashboardCustomBlockCache object
 * and the app component's listener, and either can be replaced by passing another instance.
 */
class DashboardCustomBlockViewHolder(
    parent: ViewGroup,
    private val dashboardStateListener: DashboardStateListener,
    webChromeClientListener: WebChromeClientListener,
    customBlockCache: DashboardCustomBlockCacheInterface = DashboardCustomBlockCache,
    private val customBlockActionListener: CustomBlockActionListener =
        BelvirexBaseApplication.getInstance().appComponent.customBlockActionListener
) : DashboardBlockViewHolder(parent, R.layout.item_custom_block),
    DashboardPayloadHandler, AttachedToWindowListener, CustomBlockActionListener,
    ViewHolderImpression {

    private val binding = ItemCustomBlockBinding.bind(itemView)
    private val analytics: AnalyticsInterface = AnalyticsHelper.newInstance()
    /**
     * One wrapper per holder, built from this holder and the chrome client listener. The same
     * instance goes to bind, attach and detach, so the cache always sees one listener object for
     * this holder.
     */
    private val customBlockListeners = CustomBlockListeners(this, webChromeClientListener)
    /**
     * Read from customBlockCache once, at construction, and used for every later bind, attach and
     * detach.
     */
    private val customBlockWebViewCache: CustomBlockWebViewCache = customBlockCache.webViewCache

    override fun onBlockChange(block: DashboardBlock) {
        // Other block types are ignored, which leaves any earlier web view binding in place.
        if (block !is DashboardBlock.CustomBlock) {
            return
        }

        // Sized before binding. Later multiplier changes resize through handlePayload without a
        // rebind.
        binding.customBlock.setMultiplier(block.multiplier)

        // A null source becomes an empty URL. Vertical scroll is intercepted only when the
        // dashboard has exactly one block: totalBlocks 1 gives true, and 2 gives false.
        customBlockWebViewCache.bind(
            container = binding.customView,
            blockId = block.id,
            url = block.source.orEmpty(),
            variables = block.variables,
            listener = customBlockListeners,
            webBridgeReady = false,
            shouldInterceptVerticalScroll = block.totalBlocks == 1
        )
    }

    /**
     * The blockId argument is not checked, so the spinner follows any loading report that reaches
     * this holder.
     */
    override fun onLoading(blockId: String, loading: Boolean) {
        binding.loadingProgressBar.setVisible(loading)
    }

    /**
     * The new multiplier is not applied to the view here. It goes to the dashboard as a state
     * action, and the view is resized only when a MultiplierChanged payload comes back through
     * handlePayload.
     */
    override fun onMultiplier(blockId: String, multiplier: Float) {
        dashboardStateListener.onStateChanged(DashboardAction.MultiplierChanged(blockId, multiplier))
    }

    override fun onProductOpen(blockId: String, productRawId: String, variantRawId: String?, newActivity: Boolean) {
        // Analytics uses the id, source and position of the holder's current block, not the
        // blockId argument. If the holder is not bound to a CustomBlock, the product is neither
        // logged nor opened.
        val customBlock = block as? DashboardBlock.CustomBlock ?: return
        analytics.logCustomBlockInteracted(customBlock.blockId, customBlock.source.orEmpty(), bindingAdapterPosition, CustomBlockInteractionType.product_viewed, CustomBlockLocation.home)
        dashboardStateListener.openProduct(productRawId = productRawId, variantRawId = variantRawId, productViewSource = ProductViewSource.dashboard_custom_block)
    }

    override fun onAddCartItems(blockId: String, cartItems: List<CustomBlockCartItem>) {
        val customBlock = block as? DashboardBlock.CustomBlock ?: return
        analytics.logCustomBlockInteracted(customBlock.blockId, customBlock.source.orEmpty(), bindingAdapterPosition, CustomBlockInteractionType.add_to_cart, CustomBlockLocation.home)
        dashboardStateListener.addToCart(cartItems = cartItems)
    }

    override fun onRemoveCartItems(blockId: String, cartItems: List<CustomBlockCartItem>) {
        val customBlock = block as? DashboardBlock.CustomBlock ?: return
        analytics.logCustomBlockInteracted(customBlock.blockId, customBlock.source.orEmpty(), adapterPosition, CustomBlockInteractionType.remove_from_cart, CustomBlockLocation.home)
        dashboardStateListener.removeFromCart(cartItems = cartItems)
    }

    /**
     * Toasts are forwarded whatever block type is bound and are not logged.
     */
    override fun onToast(blockId: String, message: String, messageType: ToastType) {
        dashboardStateListener.showToast(message, messageType)
    }

    override fun onCollectionOpen(blockId: String, collectionRawId: String) {
        val customBlock = block as? DashboardBlock.CustomBlock ?: return
        analytics.logCustomBlockInteracted(customBlock.blockId, customBlock.source.orEmpty(), bindingAdapterPosition, CustomBlockInteractionType.collection_viewed, CustomBlockLocation.home)
        dashboardStateListener.openCollection(collectionRawId)
    }

    override fun onApplyDiscount(blockId: String, discountCode: String) {
        val customBlock = block as? DashboardBlock.CustomBlock ?: return
        analytics.logCustomBlockInteracted(customBlock.blockId, customBlock.source.orEmpty(), bindingAdapterPosition, CustomBlockInteractionType.discount_applied, CustomBlockLocation.home)
        dashboardStateListener.applyDiscount(discountCode)
    }

    override fun onRemoveDiscounts(blockId: String) {
        val customBlock = block as? DashboardBlock.CustomBlock ?: return
        analytics.logCustomBlockInteracted(customBlock.blockId, customBlock.source.orEmpty(), bindingAdapterPosition, CustomBlockInteractionType.discounts_removed, CustomBlockLocation.home)
        dashboardStateListener.removeDiscounts()
    }

    /**
     * Only MultiplierChanged is handled. Every other payload is dropped without rebinding.
     */
    override fun handlePayload(payload: DashboardBlocksPayload) {
        when (payload) {
            is DashboardBlocksPayload.MultiplierChanged -> binding.customBlock.setMultiplier(payload.multiplier)
            else -> Unit
        }
    }

    /**
     * Called when the holder's view attaches to the window. It re-links the cached web view for
     * this block id using the same listener wrapper passed to bind.
     */
    override fun attach() {
        val block = block as? DashboardBlock.CustomBlock ?: return
        customBlockWebViewCache.attach(block.id, customBlockListeners)
    }

    /**
     * Mirrors attach, unlinking the cached view by the same block id and listener.
     */
    override fun detach() {
        val block = block as? DashboardBlock.CustomBlock ?: return
        customBlockWebViewCache.detach(block.id, customBlockListeners)
    }

    /**
     * Records a view, not an interaction, using the bound block's id, source and position.
     */
    override fun logImpression() {
        val customBlock = block as? DashboardBlock.CustomBlock ?: return
        analytics.logCustomBlockViewed(customBlock.blockId, customBlock.source.orEmpty(), bindingAdapterPosition, CustomBlockLocation.home)
    }

    /**
     * The holder's own adapter position is passed so the dashboard can scroll relative to this
     * block.
     */
    override fun onScrollToTop() {
        dashboardStateListener.scrollToTop(bindingAdapterPosition)
    }

    override fun onScrollToBottom() {
        dashboardStateListener.scrollToBottom(bindingAdapterPosition)
    }

    /**
     * The delegate runs first, even when no CustomBlock is bound. Logging happens only after the
     * suspend call returns, so an exception from the delegate means no log.
     */
    override suspend fun onUpdateCartNote(blockId: String?, note: String?) {
        customBlockActionListener.onUpdateCartNote(blockId, note)

        val customBlock = block as? DashboardBlock.CustomBlock ?: return
        analytics.logCustomBlockInteracted(customBlock.blockId, customBlock.source.orEmpty(), bindingAdapterPosition, CustomBlockInteractionType.update_cart_note, CustomBlockLocation.home)
    }

    /**
     * Same order as onUpdateCartNote: delegate first, then log only if a CustomBlock is bound.
     */
    override suspend fun onUpdateCartAttributes(blockId: String?, attributes: List<Pair<String, String>>?) {
        customBlockActionListener.onUpdateCartAttributes(blockId, attributes)

        val customBlock = block as? DashboardBlock.CustomBlock ?: return
        analytics.logCustomBlockInteracted(customBlock.blockId, customBlock.source.orEmpty(), bindingAdapterPosition, CustomBlockInteractionType.update_cart_attributes, CustomBlockLocation.home)
    }

    /**
     * Identity and screen opening are delegated unchanged, with no analytics and no block check.
     */
    override suspend fun onCustomerIdentity() = customBlockActionListener.onCustomerIdentity()

    override fun onOpenScreen(context: Context, destination: Destination) = customBlockActionListener.onOpenScreen(context, destination)
}
