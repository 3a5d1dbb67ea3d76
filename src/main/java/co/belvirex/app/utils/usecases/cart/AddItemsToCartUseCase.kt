/*
 * Cart additions update the local cart first and the checkout second. The items join the cart
 * repository, the whole cart is then pushed to the checkout repository, and each added item is
 * logged with its product and variant details. The method returns the checkout produced by that
 * update.
 */
package co.belvirex.app.utils.usecases.cart

import co.belvirex.analyticsmodels.ProductAnalyticsModel
import co.belvirex.app.analytics.models.VariantAnalyticsModel
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.extensions.shopify.currency
import co.belvirex.app.utils.extensions.shopify.currencyPrice
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import javax.inject.Inject

/**
 * Adds items to the cart, brings the checkout in step with it and logs each addition.
 */
class AddItemsToCartUseCase @Inject constructor(
    private val cartRepository: CartRepositoryInterface,
    private val checkoutRepository: CheckoutRepositoryInterface,
    private val analyticsHelper: AnalyticsInterface,
) {
    suspend operator fun invoke(items: List<CartItem>, cartAnalyticsParams: CartAnalyticsParams): Checkout? {
        // An empty list changes nothing and logs nothing; the method only returns the stored
        // checkout.
        if (items.isEmpty()) return checkoutRepository.getCheckout()
        cartRepository.addItems(items)
        // The checkout receives the cart as it now stands, not just the new items.
        val checkout = checkoutRepository.updateCheckoutItems(cartRepository.getCartItems())
        // Each log replaces the params' cart ID with the raw ID of the updated checkout. A null
        // checkout logs a null cart ID.
        items.forEach { item ->
            analyticsHelper.logAddedToCart(
                product = ProductAnalyticsModel(RawIdHelper.rawId(item.product), item.product.title),
                variant = VariantAnalyticsModel(
                    variantRawId = RawIdHelper.rawId(item.variant),
                    title = item.variant.title,
                    sku = item.variant.sku,
                    price = item.variant.currencyPrice.toPlainString(),
                    currency = item.variant.currency,
                ),
                cartAnalyticsParams = cartAnalyticsParams.copy(cartRawId = checkout?.id?.let { RawIdHelper.rawId(it) }),
                cartRepository = cartRepository,
            )
        }
        return checkout
    }
}
