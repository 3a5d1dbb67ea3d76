/*
 * Renders a gift-with-purchase cart row on top of ProductViewHolder. setupView fills the variant
 * details, discount, variant title and quantity badge from the wrapped CartItem, then locks the
 * increase button and wires the clicks. Row taps and decrease taps both go to the shared
 * CartProductVariantViewHolderListener, and the decrease tap is delivered only after a short
 * main-thread delay. The quantity can be lowered from this row, but the increase button is always
 * left disabled.
 */
package co.belvirex.app.cart.utils.viewHolders

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import co.belvirex.app.cart.R
import co.belvirex.app.cart.databinding.ItemGwpBinding
import co.belvirex.app.cart.utils.sealeds.CartViewItem
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.app.utils.extensions.applyThemedProductImageAspectRatio
import co.belvirex.app.utils.extensions.shopify.getSafeTitle
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.doIfNotNullOrBlank

import com.bumptech.glide.RequestManager

class GWPItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private val listener: CartProductVariantViewHolderListener,
    view: View = parent.inflate(R.layout.item_gwp, false),
) : ProductViewHolder(glideManager, view) {

    private val binding: ItemGwpBinding = ItemGwpBinding.bind(view)

    /**
     * Overrides the base class's view map and is built lazily on first read from views that are
     * already bound, so the string keys map to this layout's views.
     */
    override val viewsList: Map<String, View> by lazy {
        mapOf(
            "itemPrice" to binding.itemPrice,
            "itemName" to binding.itemName,
            "image" to binding.image,
            "itemDiscount" to binding.itemDiscount,
            "itemSubscription" to binding.subscriptionView,
        )
    }

    fun setupView(item: CartViewItem.GWPItem) {
        val cartItem = item.cartItem
        setupVariantView(cartItem.product, cartItem.variant)
        updateDiscount(cartItem)
        // The variant line is shown only when the safe title has text. A blank title hides the
        // line instead of leaving an empty row.
        cartItem.variant.getSafeTitle().doIfNotNullOrBlank(
            isNotNullOrBlank = {
                binding.itemVariant.visible()
                binding.itemVariant.text = it
            },
            isNullOrBlank = {
                binding.itemVariant.gone()
            },
        )
        binding.itemVariant.text = cartItem.variant.getSafeTitle()
        showProductCount(cartItem)
        removeIncreaseButtonVisibility()
        setupClicks(cartItem)
    }

    private fun setupClicks(cartItem: CartItem) {
        itemView.setSafeOnClickListener {
            listener.onProductVariantClicked(
                cartItem.product,
                RawIdHelper.rawId(cartItem.variant),
            )
        }
        // The CartItem captured here is the one bound when the listener was set, and it reaches
        // onDecreaseItem 300 ms after the tap.
        binding.decreaseItemCount.setOnClickListener { delayClickToShowRippleEffect { listener.onDecreaseItem(cartItem) } }
    }

    override fun setImageAspectRatio() {
        binding.imageCard.applyThemedProductImageAspectRatio()
    }

    fun showProductCount(cartItem: CartItem) {
        // A count of 1 hides the badge, while a count of 3 shows "3".
        if (cartItem.count > 1) {
            binding.count.visible()
            binding.count.text = cartItem.count.toString()
        } else {
            binding.count.gone()
        }
    }

    private fun delayClickToShowRippleEffect(action: () -> Unit) {
        // Each call posts to a new main-looper Handler, so the action runs on the UI thread after
        // 300 ms and nothing here cancels it.
        Handler(Looper.getMainLooper()).postDelayed({ action() }, 300)
    }

    private fun removeIncreaseButtonVisibility() {
        // The button is dimmed to 30% opacity and disabled on every bind, so this row never lets
        // the user raise the quantity.
        binding.addItemCount.apply {
            alpha = 0.3f
            isEnabled = false
        }
    }
}
