package co.belvirex.app.cart.utils.pokos

import com.shopify.buy3.Storefront
import java.math.BigDecimal

/** A gift of the gift-with-purchase dialog; [locked] until the cart reaches [thresholdAmount]. */
data class GiftProductItem(
    val id: String,
    val imageUrl: String,
    val selected: Boolean,
    val locked: Boolean,
    val thresholdAmount: BigDecimal,
    val title: String,
    val product: Storefront.Product,
    val variant: Storefront.ProductVariant?,
    val description: String? = null,
)
