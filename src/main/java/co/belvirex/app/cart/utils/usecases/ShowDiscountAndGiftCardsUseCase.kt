package co.belvirex.app.cart.utils.usecases

import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository

/**
 * Whether the cart offers discount codes and gift cards: the checkout's backend decides, given the
 * Shopify subscription products in the cart.
 */
class ShowDiscountAndGiftCardsUseCase(
    private val cartRepository: CartRepositoryInterface = CartRepository,
) {
    /**
     * Re-read on every call, so the answer follows the current cart. Subscriptions of any other
     * kind don't count.
     */
    private val anyShopifySubscriptionProductsInCart: Boolean
        get() = cartRepository.getCartItems().any { it.isSubscription && it.subscriptionProduct is ShopifySubscriptionProduct }

    /**
     * Both checks use [CheckoutRepository]'s data source, whatever cart repository is injected.
     */
    fun areDiscountsEnabled(): Boolean =
        CheckoutRepository.checkoutDataSource.supportsDiscounts(anyShopifySubscriptionProductsInCart)

    fun areGiftCardsEnabled(): Boolean =
        CheckoutRepository.checkoutDataSource.supportsGiftCards(anyShopifySubscriptionProductsInCart)
}
