/*
 * Binds the product page block with the add-to-bag, notify-when-available and Shop Pay buttons. A
 * full bind sets the button text, the availability and the Shop Pay visibility. A
 * SelectedProductOptionsChanged payload reapplies only the availability, and only when it carries
 * one. Each availability change goes through onProductAvailabilityChanged, which updates the
 * section view and then rewires its click handlers to the PDPStateListener.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockPaymentBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.enums.ProductAvailabilityType
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PaymentViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload

class PaymentViewHolder(
    parent: ViewGroup,
    private val listener: PDPStateListener
) : PDPBlockViewHolder(parent, R.layout.item_block_payment), PDPPayloadHandler {

    private val binding = ItemBlockPaymentBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        (block as? PaymentViewItem)?.let { paymentBlockItem ->
            binding.addToCartSectionView.setAddToCartButtonText(paymentBlockItem.addToBagButtonText)

            onProductAvailabilityChanged(paymentBlockItem.productAvailability)
            binding.addToCartSectionView.setShopPayButtonVisibility(
                paymentBlockItem.enableShopPayButton
            )
        }
    }

    override fun handlePayload(payload: PDPPayload) {
        when (payload) {
            is PDPPayload.SelectedProductOptionsChanged -> {
                // A null availability type leaves the current state and handlers untouched.
                payload.productAvailabilityType?.let { productAvailabilityType ->
                    onProductAvailabilityChanged(productAvailabilityType)
                }
            }

            else -> Unit // Don't handle any other payloads in this view type
        }
    }

    /**
     * Both steps run together, so the section view's displayed state and its click handlers come
     * from the same availability value.
     */
    private fun onProductAvailabilityChanged(productAvailabilityType: ProductAvailabilityType) {
        binding.addToCartSectionView.setProductAvailability(productAvailabilityType)
        setupListener(productAvailabilityType)
    }

    private fun setupListener(productAvailabilityType: ProductAvailabilityType) {
        // Only NOTIFY_WHEN_AVAILABLE routes taps to notifyWhenAvailable; every other type wires
        // the add-to-bag handler to addToCartAttempt.
        val isProductUnavailable = productAvailabilityType == ProductAvailabilityType.NOTIFY_WHEN_AVAILABLE
        if (isProductUnavailable) {
            binding.addToCartSectionView.notifyWhenAvailableClickListener = {
                listener.notifyWhenAvailable()
            }
        } else {
            binding.addToCartSectionView.addToBagClickListener = {
                listener.addToCartAttempt()
            }
        }
        // The Shop Pay handler is set on every availability change whatever the type; whether that
        // button shows is decided in onItemChanged.
        binding.addToCartSectionView.shopPayButtonClickListener = {
            listener.openShopPayCheckout()
        }
    }
}
