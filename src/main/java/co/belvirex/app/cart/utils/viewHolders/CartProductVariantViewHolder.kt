/*
 * Shows one cart line, with its product, variant title, discount and quantity, and turns taps into
 * listener calls that open the product or change its quantity. setupView fills the views from the
 * item's CartItem and wires the click handlers to that same CartItem, so it has to run on each
 * bind. The quantity buttons update the plus button's enabled state at once. They then call the
 * listener after a short delay and redraw the count from the CartItem. When a store flag is set,
 * quantity is capped at two per product; otherwise the cap is Int.MAX_VALUE.
 */
package co.belvirex.app.cart.utils.viewHolders

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import co.belvirex.app.cart.R
import co.belvirex.app.cart.databinding.ItemProductBinding
import co.belvirex.app.cart.utils.sealeds.CartViewItem
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.app.utils.extensions.shopify.getSafeTitle
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.doIfNotNullOrBlank
import com.bumptech.glide.RequestManager

/**
 * This delay is in milliseconds, and quantity taps are forwarded only after it has passed.
 */
private const val RIPPLE_EFFECT_DELAY = 300L
private const val ALPHA_BUTTON_ENABLED = 1f
private const val ALPHA_BUTTON_DISABLED = 0.3f
private const val MAX_ITEMS_PER_PRODUCT_FOR_DOSE_OF_COLORS = 2

class CartProductVariantViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private val listener: CartProductVariantViewHolderListener,
    view: View = parent.inflate(R.layout.item_product, false)
) : ProductViewHolder(glideManager, view) {

    private val binding = ItemProductBinding.bind(view)

    /**
     * The map is built once per holder on first use and returned on every viewsList read.
     */
    private val viewsMap: Map<String, View> by lazy {
        mapOf(
            "itemPrice" to binding.itemPrice,
            "itemName" to binding.itemName,
            "image" to binding.image,
            "itemDiscount" to binding.itemDiscount,
            "itemSubscription" to binding.subscriptionView,
        )
    }

    /**
     * The cap is re-read on each call, so it follows ShopifyStoreRepository.isDoseOfColors at the
     * moment a button is updated.
     */
    private val maxItemsPerProduct: Int get() =
        if (ShopifyStoreRepository.isDoseOfColors) MAX_ITEMS_PER_PRODUCT_FOR_DOSE_OF_COLORS
        else Int.MAX_VALUE

    override val viewsList: Map<String, View>
        get() = viewsMap

    fun setupView(item: CartViewItem.Product) = with(item.cartItem) {
        setupVariantView(product, variant)
        updateDiscount(this)
        // The variant row is shown only when the title is neither null nor blank; otherwise it is
        // hidden.
        variant.getSafeTitle().doIfNotNullOrBlank(
            isNotNullOrBlank = {
                binding.itemVariant.visible()
                binding.itemVariant.text = it
            },
            isNullOrBlank = {
            binding.itemVariant.gone()
        })

        binding.itemVariant.text = variant.getSafeTitle()

        showProductCount(this)
        setupClicks(this)
        updateIncreaseButtonVisibility(count)
    }

    private fun setupClicks(cartItem: CartItem) = with(cartItem) {
        itemView.setSafeOnClickListener {
            listener.onProductVariantClicked(product, RawIdHelper.rawId(variant))
        }
        binding.decreaseItemCount.setOnClickListener {
            // This uses count as captured at setup, minus one, so the plus button reflects the
            // expected quantity before the listener runs; with a cap of 2 and a count of 2, this
            // gives 1 < 2 and re-enables the button.
            updateIncreaseButtonVisibility(count - 1)
            delayClickToShowRippleEffect {
                listener.onDecreaseItemCount(cartItem)
                showProductCount(cartItem)
            }
        }
        binding.addItemCount.setOnClickListener {
            // With a cap of 2 and a count of 1, this checks 2 < 2, which disables the button at
            // alpha 0.3.
            updateIncreaseButtonVisibility(count + 1)
            delayClickToShowRippleEffect {
                listener.onIncreaseItemCount(cartItem)
                showProductCount(cartItem)
            }
        }
    }

    /**
     * The badge appears only for counts above 1: a count of 1 hides it, while a count of 3 shows
     * "3".
     */
    private fun showProductCount(cartItem: CartItem) {
        cartItem.count.takeIf { it > 1 }?.let {
            binding.count.visible()
            binding.count.text = it.toString()
        } ?: run {
            binding.count.gone()
        }
    }

    private fun delayClickToShowRippleEffect(action: () -> Unit) {
        // The no-argument Handler posts to the looper of the calling thread, here the thread that
        // handled the click.
        Handler().postDelayed({
            action.invoke()
        }, RIPPLE_EFFECT_DELAY)
    }

    private fun updateIncreaseButtonVisibility(itemsCount: Int) {
        // When the cap is Int.MAX_VALUE, this stays true for any realistic count.
        val isEnabled = itemsCount < maxItemsPerProduct
        binding.addItemCount.run {
            alpha = if (isEnabled) ALPHA_BUTTON_ENABLED else ALPHA_BUTTON_DISABLED
            this.isEnabled = isEnabled
        }
    }
}
