/*
 * Each call takes or returns a Checkout, and most mutating calls return the updated one, so
 * callers pass the latest result into the next call. Capability flags and methods tell the screens
 * what to offer, with discount and gift card support depending on whether the cart holds Shopify
 * subscription products.
 */
package co.belvirex.app.utils.dataSources.checkout

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.commondomain.commerce.BelvirexAddress
import kotlinx.coroutines.flow.Flow

/**
 * A checkout backend: creates the shopper's checkout from the cart and keeps it in step with it.
 */
interface CheckoutDataSourceInterface {
    val supportsFreeGift: Boolean
    val thanksMessage: String

    /**
     * Returns mutable live data, so an implementation can set the throttled flag that observers
     * watch.
     */
    fun isCheckoutBeingThrottledLiveData(): MutableLiveData<Boolean>

    fun supportsDiscounts(anyShopifySubscriptionProductsInCart: Boolean): Boolean

    fun supportsGiftCards(anyShopifySubscriptionProductsInCart: Boolean): Boolean

    suspend fun createCheckout(
        cartItems: List<CartItem>,
        userEmail: String,
        buyerIdentityCountryIsoCode: String,
        queueToken: String,
        checkoutCustomAttributes: List<Pair<String, String>>?,
        note: String?,
    ): Checkout

    suspend fun fetchCheckout(id: String): Checkout

    /**
     * postCheckoutFinishedEvent is the callback run when polling finds the checkout finished.
     */
    suspend fun pollCheckoutForCompletion(id: String, postCheckoutFinishedEvent: () -> Unit)

    /**
     * doOnRetry is called each time the update is retried.
     */
    suspend fun updateCheckoutLineItems(checkout: Checkout, items: List<CartItem>, doOnRetry: () -> Unit): Checkout

    /**
     * Returns a flow of Result values, so failures arrive as items instead of being thrown from
     * the call.
     */
    suspend fun applyDiscount(checkout: Checkout, discountsToAdd: List<String>): Flow<Result<Checkout>>

    suspend fun removeDiscount(codeToRemove: String, checkout: Checkout): Checkout

    suspend fun reapplyDiscounts(checkout: Checkout, discountsToKeep: List<String>): Checkout

    suspend fun updateCheckoutForCustomer(checkout: Checkout, address: BelvirexAddress, userToken: String?): Checkout

    suspend fun updateCheckout(id: String, email: String): Checkout

    suspend fun updateCheckout(checkout: Checkout, shippingRate: ShippingRate): Checkout

    suspend fun fetchShippingRates(checkout: Checkout): Checkout

    suspend fun updateCheckoutNote(checkout: Checkout, merchantNote: String?): Checkout

    suspend fun updateCheckoutCustomAttributes(
        checkout: Checkout,
        customAttributes: List<Pair<String, String>>?,
    ): Checkout

    suspend fun updateCheckoutCustomAttributesWithEDD(
        id: String,
        eddNote: List<Map<String, String>>,
        checkout: Checkout,
    ): Checkout

    suspend fun completeCheckoutWithCreditCard(
        checkout: Checkout,
        creditCard: CreditCard,
        cartProducts: List<CartItem>,
        billingAddress: BelvirexAddress,
        currencyCode: String,
        showSecurePaymentChallenge: (String) -> Unit,
    ): Checkout

    /**
     * The completion path for a checkout with nothing to charge; it takes no card, billing address
     * or currency.
     */
    suspend fun completeFreeCheckout(checkout: Checkout, cartProducts: List<CartItem>): Checkout
}
