/*
 * A RecyclerView view holder for the checkout summary card. bind fills the subtotal, shipping and
 * tax rows, the item count and the total, then calls private setup helpers that each show or hide
 * their own section: notes, discount, gift card, products and duties. Amounts arrive as already
 * formatted strings, and a zero amount is recognised by comparing it with
 * summary.zeroAsFormattedCurrency. The notes row click goes to the SummaryListener set once in
 * init, and a single ReviewProductsAdapter per holder is reused across binds.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ItemSummaryBinding
import co.belvirex.app.checkout.utils.adapters.ReviewProductsAdapter
import co.belvirex.app.checkout.utils.listeners.SummaryListener
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible

import com.bumptech.glide.Glide

class SummaryViewHolder(
    parent: ViewGroup,
    listener: SummaryListener,
    view: View = parent.inflate(R.layout.item_summary)
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemSummaryBinding.bind(view)

    /**
     * The adapter is created once per holder with a Glide request manager for the item's context.
     * setupProducts attaches it and hands it the product list on every bind.
     */
    private val adapter = ReviewProductsAdapter(Glide.with(itemView.context))

    init {
        binding.notesLayout.setSafeOnClickListener {
            listener.notesClicked()
        }
    }

    fun bind(summary: CheckoutItem.Summary) {
        val products = summary.products
        with(binding) {
            // Each money row hides when its value is blank or equals the formatted zero. For
            // example, shipping "$0.00" with zeroAsFormattedCurrency "$0.00" hides both the
            // shipping label and its value.
            setValueOrHide(
                subtotalLabel,
                subtotalValue,
                summary.subtotal,
                summary.zeroAsFormattedCurrency
            )
            setValueOrHide(
                shippingLabel,
                shippingValue,
                summary.shipping,
                summary.zeroAsFormattedCurrency
            )
            setValueOrHide(
                taxLabel,
                taxValue,
                summary.tax,
                summary.zeroAsFormattedCurrency
            )
            // itemsCount is passed twice: once to choose the plural form and once as the format
            // argument. A count of 1 picks the singular string, and 3 picks the plural string
            // filled with 3.
            itemsCount.text =
                itemView.resources.getQuantityString(
                    co.belvirex.app.R.plurals.common_plurals_items_count,
                    summary.itemsCount,
                    summary.itemsCount
                )
            totalValue.text = summary.total
        }
        setupNotes(summary.note, summary.isNotesFieldEnabled)
        setupDiscount(summary)
        setupGiftCard(summary.giftCardValue)
        setupProducts(products)
        setupDuties(summary.totalDuties)
    }

    /**
     * Visibility depends only on the feature flag, but the text is always set. A null or blank
     * note shows the store's add-notes prompt; otherwise the note is wrapped in
     * checkout_order_note.
     */
    private fun setupNotes(note: String?, isNotesFeatureEnabled: Boolean) {
        binding.notesLayout.visibility = if (isNotesFeatureEnabled) View.VISIBLE else View.GONE
        binding.orderNotes.text =
            if (note.isNullOrBlank()) ShopifyStoreRepository.addCheckoutNotesMessage else itemView.context.getString(co.belvirex.app.R.string.checkout_order_note, note)
    }

    /**
     * A blank discountValue hides the whole layout. Otherwise the value is shown through the
     * checkout_minus format, and discountCodes fills the code line beside it.
     */
    private fun setupDiscount(summary: CheckoutItem.Summary) {
        with(binding) {
            if (summary.discountValue.isNullOrBlank()) {
                discountLayout.gone()
            } else {
                discountValue.text =
                    itemView.context.getString(co.belvirex.app.R.string.checkout_minus, summary.discountValue)
                discountLayout.visible()
                discountCode.text = summary.discountCodes
            }
        }
    }

    /**
     * Uses the same show-or-hide rule as the discount row, but there is no code line.
     */
    private fun setupGiftCard(giftCardsValue: String?) {
        with(binding) {
            if (giftCardsValue.isNullOrBlank()) {
                giftCardLayout.gone()
            } else {
                giftCardValue.text =
                    itemView.context.getString(co.belvirex.app.R.string.checkout_minus, giftCardsValue)
                giftCardLayout.visible()
            }
        }
    }

    /**
     * The same adapter instance is assigned to the RecyclerView on each bind and then given the
     * new products.
     */
    private fun setupProducts(products: List<CartItem>) {
        with(binding.recyclerView) {
            adapter = this@SummaryViewHolder.adapter
        }
        adapter.products = products
    }

    private fun setValueOrHide(
        labelView: TextView,
        valueView: TextView,
        text: String,
        formattedZero: String
    ) {
        // A row counts as valid only if its text is non-blank and differs from the formatted zero.
        // The text is written to the view either way.
        val isValid = text.isNotBlank() && text != formattedZero
        labelView.setVisible(isValid)
        valueView.setVisible(isValid)
        valueView.text = text
    }

    /**
     * Duties are shown exactly as given, without the checkout_minus prefix, and the section is
     * hidden when the value is null or blank.
     */
    private fun setupDuties(totalDuties: String?) {

        with(binding) {
            if (totalDuties.isNullOrBlank()) {
                dutiesLayout.gone()
            } else {
                dutiesValue.text =
                    totalDuties
                dutiesLayout.visible()
            }
        }
    }
}
