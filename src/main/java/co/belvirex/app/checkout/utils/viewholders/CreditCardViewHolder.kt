/*
 * Renders the checkout payment row, which shows either a saved card or an "add payment" prompt,
 * along with the billing-address state. Click handlers for the payment and billing areas are wired
 * once in init and forwarded to the listener. bind then only sets text and visibility from a
 * CheckoutItem.CardPayment, so it can run again on a recycled holder without stacking listeners.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ItemCreditCardBinding
import co.belvirex.app.checkout.utils.listeners.CreditCardListener
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.utils.extensions.setDefaultRippleTint
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible

class CreditCardViewHolder(
    parent: ViewGroup,
    listener: CreditCardListener,
    view: View = parent.inflate(R.layout.item_credit_card)
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemCreditCardBinding.bind(view)

    init {

        binding.paymentLayout.setSafeOnClickListener {
            listener.paymentClick()
        }

        binding.billingAddressLayout.setSafeOnClickListener {
            listener.billingAddressClick()
        }

        binding.addPaymentButton.setDefaultRippleTint()
        binding.addAddressButton.setDefaultRippleTint()
    }

    /**
     * A non-null card shows its masked last four digits and optional icon. A null card shows the
     * placeholder and hides the whole billing layout, so billing is only reachable once a card
     * exists.
     */
    fun bind(cardItem: CheckoutItem.CardPayment) = with(binding) {
        cardItem.card?.let { card ->
            paymentPlaceholderLayout.gone()
            addPaymentButton.gone()
            paymentInformation.text =
                itemView.context.getString(
                    co.belvirex.app.R.string.common_card_masked,
                    card.lastFourDigits
                )

            // The icon is updated only when cardImage is non-null, so a card without one keeps
            // whatever drawable the view already holds.
            card.cardImage?.let {
                cardIcon.setImageResource(it)
            }

            paymentContent.visible()
            editPayment.visible()
            billingAddressLayout.visible()
        } ?: run {
            paymentPlaceholderLayout.visible()
            addPaymentButton.visible()
            paymentContent.gone()
            editPayment.gone()
            billingAddressLayout.gone()
        }

        // The billing details branch runs when no store is selected or an address is present. The
        // placeholder branch runs only when a store is selected and the address is blank, e.g.
        // hasSelectedStore=true with billingAddress="" or null.
        cardItem.billingAddress.let { billingAddress ->
            if (cardItem.hasSelectedStore.not() || billingAddress.isNullOrBlank().not()) {
                // The "same as shipping" flag wins over a non-blank address, which is then hidden
                // rather than shown.
                if (cardItem.billingEqualsShipping) {
                    sameAsShippingLayout.visible()
                    // The view is qualified with binding because the lambda parameter
                    // billingAddress shadows the binding property of the same name.
                    binding.billingAddress.gone()
                    billingPlaceholder.gone()
                    addAddressButton.gone()
                } else if (billingAddress.isNullOrBlank().not()) {
                    sameAsShippingLayout.gone()
                    binding.billingAddress.visible()
                    binding.billingAddress.text = billingAddress
                    billingPlaceholder.gone()
                    addAddressButton.gone()
                    editBillingAddress.visible()
                } else {
                    // This is reached only with no store selected, billing not equal to shipping,
                    // and a blank address, and it still shows the same-as-shipping layout.
                    sameAsShippingLayout.visible()
                    binding.billingAddress.gone()
                    billingPlaceholder.gone()
                    addAddressButton.gone()
                }
            } else {
                sameAsShippingLayout.gone()
                billingPlaceholder.visible()
                addAddressButton.visible()
            }
        }
    }
}
