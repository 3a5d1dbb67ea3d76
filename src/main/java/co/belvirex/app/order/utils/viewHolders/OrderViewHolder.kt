/*
 * Renders one order row: assigning order fills the bound layout with its elapsed time, first line
 * item title, formatted total, processed date and a count of further items.
 */
package co.belvirex.app.order.utils.viewHolders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.order.R
import co.belvirex.app.order.databinding.ItemOrderBinding
import co.belvirex.app.utils.extensions.elapsedTime
import co.belvirex.app.utils.extensions.getAsString
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.commerce.BelvirexOrder
import co.belvirex.utilities.extensions.kotlin.strings.toUserFriendlyDateAndHourFormat

class OrderViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_order)) {

    private val binding = ItemOrderBinding.bind(itemView)

    /**
     * Each assignment re-renders the row; setting null skips rendering and leaves the previous
     * text in place.
     */
    var order: BelvirexOrder? = null
        set(value) {
            field = value
            setupView()
        }

    private fun setupView() {
        order?.let {

            val quantityOfProducts = it.lineItemTitles.size

            with (binding) {
                // elapsedTime may yield null, which is shown as empty text.
                orderDays.text = it.processedAt.elapsedTime(itemView.context) ?: ""
                orderDescription.text = it.lineItemTitles.firstOrNull() ?: ""
                orderTotal.text = MultiCurrencyRepository.formatCurrency(it.totalPrice, it.currencyIsoCode)
                orderDate.text = it.processedAt.getAsString().toUserFriendlyDateAndHourFormat()

                // Counts the items beyond the first: with 3 titles, the plural is given 2.
                orderOthers.text = itemView.context.resources.getQuantityString(
                    co.belvirex.app.R.plurals.order_quantity_count,
                    quantityOfProducts - 1,
                    quantityOfProducts - 1
                )

                // Hidden when there is at most one title, so the count for 0 or 1 items is never
                // shown.
                orderOthers.setVisible(quantityOfProducts > 1)
            }
        }
    }
}
