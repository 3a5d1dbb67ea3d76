/*
 * Shows the route cart line with three pieces: the product title, the variant's price formatted by
 * MultiCurrencyRepository, and an icon loaded from the item's URL.
 */
package co.belvirex.app.cart.utils.viewHolders

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.cart.databinding.ItemRouteBinding
import co.belvirex.app.cart.utils.sealeds.CartViewItem
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.shopify.currency
import co.belvirex.app.utils.extensions.shopify.currencyPrice
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository

class RouteItemViewHolder(
    private val binding: ItemRouteBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: CartViewItem.RouteItem) {
        // The variant's currencyPrice value is what gets passed below as the amount to format.
        val routePriceCurrencyCode = item.item.variant.currencyPrice
        // When the variant carries no currency, the currency currently selected in
        // MultiCurrencyRepository is used instead, so the price always has a currency code to
        // format with.
        val selectedCurrencyCode = item.item.variant.currency
            ?: MultiCurrencyRepository.getCurrentSelectedCurrency()

        binding.apply {
            tvTitle.text = item.item.product.title
            tvPrice.text = MultiCurrencyRepository.formatCurrency(
                amount = routePriceCurrencyCode,
                currencyCode = selectedCurrencyCode
            )
            ivIcon.setUrlWithOwner(itemView.context, item.icon)
        }
    }
}
