/*
 * Works out the price a product page shows. ItemPrice pairs the price charged now with an optional
 * earlier price, and it derives from them the discount flag, both formatted strings and the text
 * colour. getItemPrice takes the two prices from the variant's currency prices when a variant is
 * given, and from the product's prices otherwise.
 */
package co.belvirex.app.utils.helpers

import androidx.annotation.ColorRes
import co.belvirex.app.R
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.shopify.compareAtPrice
import co.belvirex.app.utils.extensions.shopify.currencyCompareAtPrice
import co.belvirex.app.utils.extensions.shopify.currencyPrice
import co.belvirex.app.utils.extensions.shopify.price
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/** The price of a product page: the selected variant's, else the product's lowest. */
object PriceHelper {

    data class ItemPrice(val currentPrice: BigDecimal, val originalPrice: BigDecimal?) {

        /**
         * True only when an earlier price exists and is strictly higher. For example, 80 against
         * 100 is true, while 100 against 100 or a null original is false.
         */
        fun hasDiscount(): Boolean = originalPrice != null && originalPrice > currentPrice

        fun currentPriceAsCurrency(): String = currentPrice.asCurrency()

        /**
         * With no original price this formats the current one, so callers always get a string.
         */
        fun originalPriceAsCurrency(): String = (originalPrice ?: currentPrice).asCurrency()

        /** The price's colour: red while it is discounted. */
        @get:ColorRes
        val priceColor: Int
            get() = if (hasDiscount()) R.color.price_red else R.color.black
    }

    fun getItemPrice(variant: Storefront.ProductVariant?, product: Storefront.Product): ItemPrice =
        if (variant != null) {
            // The variant's compare-at price goes in as it is, so it may be null.
            ItemPrice(variant.currencyPrice, variant.currencyCompareAtPrice)
        } else {
            // A compare-at price of zero or less becomes null, so the product shows no discount.
            ItemPrice(product.price, product.compareAtPrice.takeIf { it.signum() > 0 })
        }
}
