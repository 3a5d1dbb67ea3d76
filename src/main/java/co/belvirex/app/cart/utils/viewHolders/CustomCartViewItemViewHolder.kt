/*
 * Renders a cart row that hosts a custom-block web view and relays the block's callbacks to the
 * cart view model, analytics and a shared action listener. bindCustomBlockItem stores the current
 * custom item and hands the view, block id, url and variables to the web view cache, together with
 * one CustomBlockListeners object built from this holder. attach and detach later give that same
 * listeners object to the cache for the stored block id. Most callbacks read the stored item for
 * its customBlockId and do nothing until a custom item has been bound. Cart note, attributes,
 * customer identity and screen opening go to customBlockActionListener, which defaults to the
 * application component's instance.
 */
package co.belvirex.app.cart.utils.viewHolders

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.cart.modules.cart.CartViewModel
import co.belvirex.app.cart.utils.sealeds.CartViewItem
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.interfaces.CustomBlockActionListener
import co.belvirex.commondomain.interfaces.CustomBlockWebViewCacheInterface
import co.belvirex.commondomain.interfaces.WebChromeClientListener
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.pokos.customblock.CustomBlockCustomerIdentity
import co.belvirex.commondomain.pokos.customblock.CustomBlockListeners
import co.belvirex.commonui.databinding.ItemCustomBlockBinding
import co.belvirex.commonui.interfaces.ViewHolderImpression
import co.belvirex.commonui.listeners.AttachedToWindowListener
import co.belvirex.multiplatform.models.appconfig.Destination
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.CustomBlockLocation
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.StaticPosition

/**
 * ViewHolder to render a single item inside cart.
 * @constructor
 *
 * @param parent
 * @param viewModel
 * @param cartCustomBlockWebViewCache
 */
class CustomCartViewItemViewHolder(
    val parent: ViewGroup,
    webChromeClientListener: WebChromeClientListener,
    private val viewModel: CartViewModel,
    private val cartCustomBlockWebViewCache: CustomBlockWebViewCacheInterface,
    private val customBlockActionListener: CustomBlockActionListener = BelvirexBaseApplication.instance.appComponent.customBlockActionListener
) : RecyclerView.ViewHolder(
    parent.inflate(
        R.layout.item_custom_block,
        false
    )
), CustomBlockActionListener, AttachedToWindowListener, ViewHolderImpression {

    private val binding = ItemCustomBlockBinding.bind(itemView)
    private val analytics: AnalyticsInterface = AnalyticsHelper.newInstance()
    /**
     * Wraps this holder as the action listener together with the chrome client listener. The same
     * instance is passed to bind, attach and detach, so the cache always sees one listeners object
     * per holder.
     */
    private val customBlockListeners = CustomBlockListeners(this, webChromeClientListener)
    /**
     * Last bound custom item. It stays null until a CustomViewItem is bound, and until then the
     * callbacks that read it do nothing.
     */
    private var customCartViewItem: CartViewItem.CustomViewItem? = null

    // **** CONTRACT **** //
    // ************************************************************************************************
    /**
     * Bind custom block item to view holder
     *
     * @param cartViewItem
     */
    fun bindCustomBlockItem(cartViewItem: CartViewItem) {
        // Other CartViewItem kinds are ignored, so the previously stored item and web view binding
        // stay as they were.
        if (cartViewItem is CartViewItem.CustomViewItem) {
            // Null, zero and negative multipliers fall back to 1. For example, null gives 1F,
            // -0.5F gives 1F and 1.5F stays 1.5F.
            val multiplier = (cartViewItem.multiplier ?: 1F).takeIf { it > 0F } ?: 1F
            binding.customBlock.setMultiplier(multiplier)
            // The item is stored before the cache bind call, so attach, detach and the callbacks
            // use this item's ids from then on.
            customCartViewItem = cartViewItem

            // The cache is keyed by blockId, while the view model and impression calls below use
            // customBlockId. The note and attribute analytics use blockId. Both ids come from the
            // same stored item.
            cartCustomBlockWebViewCache.bind(
                binding.customBlock,
                cartViewItem.blockId,
                cartViewItem.url,
                cartViewItem.variables,
                customBlockListeners,
                webBridgeReady = true,
                shouldInterceptVerticalScroll = false
            )
        }
    }

    /**
     * Sets loading.
     *
     * @param loading
     */
    override fun onLoading(blockId: String, loading: Boolean) {
        // Shows or hides the progress bar from the flag alone; blockId is not checked.
        binding.loadingProgressBar.setVisible(loading)
    }

    /**
     * Sets multiplier for the custom block view to expected multiplier.
     *
     * @param blockId
     * @param multiplier
     */
    override fun onMultiplier(blockId: String, multiplier: Float) {
        // The value from the block is applied as given, without the fallback to 1 that
        // bindCustomBlockItem applies.
        binding.customBlock.setMultiplier(multiplier)
    }

    /**
     * Open product details screen.
     *
     * @param blockId
     * @param productRawId
     * @param variantRawId
     * @param newActivity
     */
    override fun onProductOpen(
        blockId: String,
        productRawId: String,
        variantRawId: String?,
        newActivity: Boolean
    ) {
        // The blockId argument and newActivity are not used. The block id sent to the view model
        // is the stored item's customBlockId, and the position is cart_products_list_trailing.
        customCartViewItem?.apply {
            viewModel.openProductFromCartCustomBlock(
                productRawId = productRawId,
                source = ProductViewSource.cart_custom_block,
                variantRawId = variantRawId,
                blockId = this.customBlockId,
                staticPosition = StaticPosition.cart_products_list_trailing
            )
        }
    }

    /**
     * Add to cart by calling cart view model function.
     *
     * @param blockId
     * @param cartItems
     */
    override fun onAddCartItems(blockId: String, cartItems: List<CustomBlockCartItem>) {
        // Uses the stored customBlockId rather than the blockId argument, with position
        // cart_header_trailing.
        customCartViewItem?.let {
            viewModel.addToCartFromCustomBlock(
                cartItems,
                it.customBlockId,
                StaticPosition.cart_header_trailing
            )
        }
    }

    /**
     * Remove from cart by calling cart view model function.
     *
     * @param blockId
     * @param cartItems
     */
    override fun onRemoveCartItems(blockId: String, cartItems: List<CustomBlockCartItem>) {
        customCartViewItem?.let {
            // Mirrors onAddCartItems: same id source and position, but calls the remove function.
            viewModel.removeFromCartFromCustomBlock(
                cartItems,
                it.customBlockId,
                StaticPosition.cart_header_trailing
            )
        }
    }

    /**
     * Show toast with message from custom block.
     *
     * @param blockId
     * @param message
     * @param messageType
     */
    override fun onToast(blockId: String, message: String, messageType: ToastType) {
        // Does not read the stored item, so the toast is shown even before any custom item is
        // bound.
        viewModel.showCustomBlockToast(message, messageType)
    }

    /**
     * Open collection list screen.
     *
     * @param blockId
     * @param collectionRawId
     */
    override fun onCollectionOpen(blockId: String, collectionRawId: String) {
        customCartViewItem?.apply {
            // Navigation uses the parent view's context and runs before the interaction is logged,
            // both only when an item is bound.
            ProductsListNavigator().openProductsListActivity(
                context = parent.context,
                source = CollectionViewSource.cart_custom_block,
                collectionRawId = collectionRawId
            )

            viewModel.logCustomBlockInteraction(
                blockId = customBlockId,
                customBlockInteractionType = CustomBlockInteractionType.collection_viewed,
                customBlockLocation = CustomBlockLocation.cart,
                staticPosition = StaticPosition.cart_header_trailing
            )
        }
    }

    override fun onApplyDiscount(blockId: String, discountCode: String) {
        // Sends the discount code with the stored customBlockId and position
        // cart_products_list_trailing; the blockId argument is not used.
        customCartViewItem?.let {
            viewModel.applyDiscountOnCustomBlockAction(
                blockId = it.customBlockId,
                staticPosition = StaticPosition.cart_products_list_trailing,
                discountCode = discountCode
            )
        }

    }

    /**
     * Remove discounts from cart for custom block webview.
     *
     * @param blockId
     */
    override fun onRemoveDiscounts(blockId: String) {
        // Removes discounts under the stored customBlockId with position cart_header_trailing.
        customCartViewItem?.let {
            viewModel.removeDiscountsOnCustomBlockAction(
                blockId = it.customBlockId,
                staticPosition = StaticPosition.cart_header_trailing
            )
        }
    }

    // **** IMPLEMENTATION **** //
    // ************************************************************************************************

    /**
     * Attach custom block web view to view holder and set listeners.
     *
     */
    override fun attach() {
        customCartViewItem?.let {
            // Re-attaches the cached web view for the stored blockId with this holder's listeners;
            // nothing happens if no custom item was bound.
            cartCustomBlockWebViewCache.attach(it.blockId, customBlockListeners)
        }
    }

    /**
     * Detach custom block web view from view holder and remove listeners.
     *
     */
    override fun detach() {
        customCartViewItem?.let {
            // Detaches by the same blockId and listeners object used in attach, so the two calls
            // pair up.
            cartCustomBlockWebViewCache.detach(it.blockId, customBlockListeners)
        }
    }

    /**
     * Log that custom block is viewed.
     *
     */
    override fun logImpression() {
        customCartViewItem?.let {
            // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder has no
            // adapter position, and that value is logged as is.
            analytics.logCustomBlockViewed(
                customBlockId = it.customBlockId,
                customBlockSourceUrl = it.url,
                customBlockIndex = bindingAdapterPosition,
                customBlockLocation = CustomBlockLocation.cart
            )
        }
    }

    /**
     * Scroll to top of cart.
     *
     */
    override fun onScrollToTop() {
        // Passes this row's adapter position so the view model can scroll relative to it.
        viewModel.customBlockScrollToTop(bindingAdapterPosition)
    }

    /**
     * Scroll to bottom of cart.
     *
     */
    override fun onScrollToBottom() {
        viewModel.customBlockScrollToBottom(bindingAdapterPosition)
    }

    /**
     * Update cart note.
     *
     * @param blockId
     * @param note
     */
    override suspend fun onUpdateCartNote(blockId: String?, note: String?) {
        // Suspends until the delegated listener returns, and only then logs the interaction. The
        // log uses the item's blockId, not customBlockId.
        customBlockActionListener.onUpdateCartNote(blockId, note)
        customCartViewItem?.let {
            analytics.logCustomBlockInteracted(
                customBlockId = it.blockId,
                customBlockSourceUrl = it.url,
                customBlockIndex = bindingAdapterPosition,
                customBlockInteractionType = CustomBlockInteractionType.update_cart_note,
                customBlockLocation = CustomBlockLocation.cart
            )
        }
    }

    /**
     * Update cart attributes.
     *
     * @param blockId
     * @param attributes
     */
    override suspend fun onUpdateCartAttributes(blockId: String?, attributes: List<Pair<String, String>>?) {
        // Same order as onUpdateCartNote: delegate first, then log update_cart_attributes under
        // the item's blockId.
        customBlockActionListener.onUpdateCartAttributes(blockId, attributes)
        customCartViewItem?.let {
            analytics.logCustomBlockInteracted(
                customBlockId = it.blockId,
                customBlockSourceUrl = it.url,
                customBlockIndex = bindingAdapterPosition,
                customBlockInteractionType = CustomBlockInteractionType.update_cart_attributes,
                customBlockLocation = CustomBlockLocation.cart
            )
        }
    }

    /**
     * Get customer identity.
     *
     * @return CustomBlockCustomerIdentity?
     */
    override suspend fun onCustomerIdentity(): CustomBlockCustomerIdentity? {
        // Returns whatever the delegated listener returns, including null.
        return customBlockActionListener.onCustomerIdentity()
    }

    /**
     * Open External/Internal screen.
     *
     * @param context
     * @param destination
     */
    override fun onOpenScreen(context: Context, destination: Destination) {
        // Forwarded unchanged. It does not need a bound item.
        customBlockActionListener.onOpenScreen(context, destination)
    }
}
