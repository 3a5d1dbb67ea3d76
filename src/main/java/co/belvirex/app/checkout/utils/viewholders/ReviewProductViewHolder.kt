/*
 * Renders one cart item in the checkout review list: the product image loaded through the supplied
 * Glide RequestManager, a quantity badge and a subscription marker. bind loads the image first,
 * then calls setItemCount and checkRechargeProduct. Each of these sets both the shown and the
 * hidden state, so a recycled holder does not keep the previous item's badge, icon or padding.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ItemCheckoutReviewBinding
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.extensions.applyThemedProductImageAspectRatio
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.shopify.getImageUrl
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.helpers.DimensionHelper
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.bumptech.glide.RequestManager

class ReviewProductViewHolder(
    private val glideManager: RequestManager,
    parent: ViewGroup,
    view: View = parent.inflate(R.layout.item_checkout_review)
) : RecyclerView.ViewHolder(view) {

    /**
     * This is never reassigned, so non-subscription items always get zero content padding.
     */
    private var defaultPadding = 0

    private val binding = ItemCheckoutReviewBinding.bind(view)

    /**
     * This padding for subscription items is computed once per holder from the item view's context
     * and truncated to an Int.
     */
    private val rechargePadding =
        DimensionHelper.convertDpToPixel(1F, itemView.context).toInt()

    fun bind(item: CartItem) {

        with(binding) {
            productImage.apply {
                // The image is requested through the holder's RequestManager, so the load is tied
                // to whatever lifecycle that manager was created for.
                setUrlWithOwner(glideManager, item.product.getImageUrl(item.variant, false))
                setImageScale()
            }

            imageCard.applyThemedProductImageAspectRatio()
        }

        setItemCount(item.count)
        checkRechargeProduct(item)
    }

    private fun setItemCount(count: Int) {
        with(itemView) {
            // The badge appears only for quantities of 2 or more; a count of 1, 0 or below hides
            // it.
            if (count > 1) {
                binding.productCount.visible()
                binding.productCount.text = count.toString()
            } else {
                binding.productCount.gone()
            }
        }
    }

    private fun checkRechargeProduct(cartItem: CartItem) {
        with(itemView) {
            // orFalse sends a null subscription flag to the else branch, so such items get default
            // padding and no icon.
            if (cartItem?.isSubscription.orFalse()) {
                setCardPadding(rechargePadding)
                binding.rechargeIcon.visible()
            } else {
                setCardPadding(defaultPadding)
                binding.rechargeIcon.gone()
            }
        }
    }

    private fun setCardPadding(value: Int) {
        // The same value is applied to all four sides of the card's content.
        binding.imageCard.setContentPadding(value, value, value, value)
    }
}
