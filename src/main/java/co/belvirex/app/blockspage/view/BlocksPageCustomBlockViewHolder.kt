/*
 * Hosts one web-based custom block inside a RecyclerView row of the blocks page, and acts as that
 * block's action listener. bindCustomBlockItem stores the item and hands the row container to the
 * shared web view cache, along with a CustomBlockListeners wrapper that points back at this
 * holder. The cache then reports block events through the on... callbacks. Product, cart,
 * collection and discount events go to the view model, tagged with the item's customBlockId, url
 * and adapter position. Cart note, cart attributes, customer identity and screen opening go to the
 * injected customBlockActionListener. attach, detach and impression logging do nothing until a
 * bind has stored an item.
 */
package co.belvirex.app.blockspage.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.blockspage.BlocksPageViewItem
import co.belvirex.app.blockspage.BlocksPageViewModel
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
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
import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.CustomBlockLocation

class BlocksPageCustomBlockViewHolder(
    private val parent: ViewGroup,
    webChromeClientListener: WebChromeClientListener,
    private val viewModel: BlocksPageViewModel,
    private val cartCustomBlockWebViewCache: CustomBlockWebViewCacheInterface,
    private val customBlockActionListener: CustomBlockActionListener = BelvirexBaseApplication.instance.appComponent.customBlockActionListener
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_custom_block)), CustomBlockActionListener, AttachedToWindowListener, ViewHolderImpression {

    /**
     * Set only by bindCustomBlockItem and null until the first bind, so every callback guarded by
     * let is dropped before then.
     */
    private var customViewItem: BlocksPageViewItem.CustomViewItem? = null

    private val binding = ItemCustomBlockBinding.bind(itemView)

    private val analytics: AnalyticsInterface = AnalyticsHelper.newInstance()

    /**
     * Created once per holder and passed to bind, attach and detach, so the cache gets the same
     * listener instance across rebinds.
     */
    private val customBlockListeners = CustomBlockListeners(this, webChromeClientListener)

    fun bindCustomBlockItem(customViewItem: BlocksPageViewItem.CustomViewItem) {
        // Missing or non-positive multipliers fall back to 1
        binding.customBlock.setMultiplier(customViewItem.multiplier?.takeUnless { it <= 0f } ?: 1f)
        // Stored before the cache call, so any callback the cache makes during bind already sees
        // the new item.
        this.customViewItem = customViewItem

        // The cache is keyed by blockId. This holder always passes false for the web bridge and
        // vertical scroll flags.
        cartCustomBlockWebViewCache.bind(
            container = binding.customBlock,
            blockId = customViewItem.blockId,
            url = customViewItem.url,
            variables = customViewItem.variables,
            listener = customBlockListeners,
            webBridgeReady = false,
            shouldInterceptVerticalScroll = false,
        )
    }

    /**
     * The blockId argument is ignored, and the spinner reflects whatever block this holder is
     * bound to.
     */
    override fun onLoading(blockId: String, loading: Boolean) {
        binding.loadingProgressBar.setVisible(loading)
    }

    /**
     * Lets the block resize itself later; unlike bind, this value is applied without the
     * non-positive fallback.
     */
    override fun onMultiplier(blockId: String, multiplier: Float) {
        binding.customBlock.setMultiplier(multiplier)
    }

    override fun onProductOpen(blockId: String, productRawId: String, variantRawId: String?, newActivity: Boolean) {
        customViewItem?.let {
            // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not bound
            // to an adapter, and that value is forwarded as is.
            viewModel.openProduct(productRawId, variantRawId, it.customBlockId, it.url, bindingAdapterPosition)
        }
    }

    override fun onAddCartItems(blockId: String, cartItems: List<CustomBlockCartItem>) {
        customViewItem?.let {
            viewModel.addToCartFromCustomBlock(cartItems, it.customBlockId, it.url, bindingAdapterPosition)
        }
    }

    override fun onRemoveCartItems(blockId: String, cartItems: List<CustomBlockCartItem>) {
        customViewItem?.let {
            viewModel.removeFromCartFromCustomBlock(cartItems, it.customBlockId, it.url, bindingAdapterPosition)
        }
    }

    /**
     * Needs no bound item, so toasts are shown even before the first bind.
     */
    override fun onToast(blockId: String, message: String, messageType: ToastType) {
        viewModel.showToast(message, messageType)
    }

    override fun onCollectionOpen(blockId: String, collectionRawId: String) {
        customViewItem?.let {
            viewModel.openCollection(collectionRawId, it.customBlockId, it.url, bindingAdapterPosition)
        }
    }

    override fun onApplyDiscount(blockId: String, discountCode: String) {
        customViewItem?.let {
            viewModel.applyDiscountOnCustomBlockAction(discountCode, it.customBlockId, it.url, bindingAdapterPosition)
        }
    }

    override fun onRemoveDiscounts(blockId: String) {
        customViewItem?.let {
            viewModel.removeDiscountsOnCustomBlockAction(it.customBlockId, it.url, bindingAdapterPosition)
        }
    }

    /**
     * Reconnects this holder's listeners to the cached web view for the bound blockId when the row
     * enters the window.
     */
    override fun attach() {
        customViewItem?.let {
            cartCustomBlockWebViewCache.attach(it.blockId, customBlockListeners)
        }
    }

    /**
     * Unhooks the same listener instance that attach registered, using the bound blockId.
     */
    override fun detach() {
        customViewItem?.let {
            cartCustomBlockWebViewCache.detach(it.blockId, customBlockListeners)
        }
    }

    /**
     * Records the view with location blocks_page and the current adapter position as the index.
     */
    override fun logImpression() {
        customViewItem?.let {
            analytics.logCustomBlockViewed(
                customBlockId = it.customBlockId,
                customBlockSourceUrl = it.url,
                customBlockIndex = bindingAdapterPosition,
                customBlockLocation = CustomBlockLocation.blocks_page
            )
        }
    }

    /**
     * Scroll events need no bound item; only the position is forwarded.
     */
    override fun onScrollToTop() {
        viewModel.customBlockScrollToTop(bindingAdapterPosition)
    }

    override fun onScrollToBottom() {
        viewModel.customBlockScrollToBottom(bindingAdapterPosition)
    }

    /**
     * Performs the cart note update first and suspends until it returns, then logs. The log uses
     * the blockId from the callback, not the item's customBlockId.
     */
    override suspend fun onUpdateCartNote(blockId: String?, note: String?) {
        customBlockActionListener.onUpdateCartNote(blockId, note)
        customViewItem?.let {
            analytics.logCustomBlockInteracted(
                customBlockId = blockId.orEmpty(),
                customBlockSourceUrl = it.url,
                customBlockIndex = bindingAdapterPosition,
                customBlockInteractionType = CustomBlockInteractionType.update_cart_note,
                customBlockLocation = CustomBlockLocation.blocks_page
            )
        }
    }

    /**
     * Same order as the note update: apply the attribute pairs, then log the interaction only if
     * an item is bound.
     */
    override suspend fun onUpdateCartAttributes(blockId: String?, attributes: List<Pair<String, String>>?) {
        customBlockActionListener.onUpdateCartAttributes(blockId, attributes)
        customViewItem?.let {
            analytics.logCustomBlockInteracted(
                customBlockId = blockId.orEmpty(),
                customBlockSourceUrl = it.url,
                customBlockIndex = bindingAdapterPosition,
                customBlockInteractionType = CustomBlockInteractionType.update_cart_attributes,
                customBlockLocation = CustomBlockLocation.blocks_page
            )
        }
    }

    /**
     * Pure delegation, with no analytics event.
     */
    override suspend fun onCustomerIdentity(): CustomBlockCustomerIdentity? =
        customBlockActionListener.onCustomerIdentity()

    override fun onOpenScreen(context: Context, destination: Destination) {
        customBlockActionListener.onOpenScreen(context, destination)
    }
}
