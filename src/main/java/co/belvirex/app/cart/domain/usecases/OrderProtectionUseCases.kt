/*
 * Turns an order protection quote into a one-unit cart item, then adds it to the cart or removes
 * it. The quote's premium picks which variant of the protection product is used: an exact price
 * match first, otherwise the variant at the price `findClosest` returns. The resulting item
 * carries the quote id. Add and remove both attach analytics params whose cart id comes from the
 * current checkout, which is null when there is no checkout.
 */
package co.belvirex.app.cart.domain.usecases

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.cart.data.remote.repository.OrderProtectionRepository
import co.belvirex.app.cart.data.remote.repository.OrderProtectionRepositoryInterface
import co.belvirex.app.cart.domain.utils.findClosest
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.app.ObjectResult
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.cart.OrderProtectionQuote
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.usecases.cart.AddItemsToCartUseCase
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CartUpdateType

class OrderProtectionUseCases(
    private val orderProtectionRepository: OrderProtectionRepositoryInterface = OrderProtectionRepository(),
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val addItemsToCartUseCase: AddItemsToCartUseCase =
        BelvirexBaseApplication.instance.appComponent.addItemsToCartUseCase,
) : OrderProtectionUseCasesInterface {
    override suspend fun getRouteProtectionId(): String {
        // If no order protection data is returned, `toString()` on the null id gives the text
        // "null".
        return orderProtectionRepository.getOrderProtectionData()?.productId.toString()
    }

    /**
     * Callers need the item built here before they can pass it to `addRouteAsProduct`.
     */
    override suspend fun findRouteAsProduct(quote: OrderProtectionQuote): ObjectResult<CartItem> {
        val productShopifyId = RawIdHelper.toProductId(getRouteProtectionId())
        val result = orderProtectionRepository.findRouteAsProduct(productShopifyId)

        if (result is ObjectResult.Success) {
            var completePrices = result.data.variants.edges.find {
                // Prices are compared as floats. With a premium of 1.98 and variant amounts "1.98"
                // and "2.45", the first variant is chosen here.
                it.node.price.amount.toFloat() == quote.premiumAmount
            }?.node

            if (completePrices == null) {
                //If there is no shopify product with exact price then compare with closest
                val shopifyPrices = result.data.variants.edges.map {
                    it.node.price.amount.toFloat()
                }
                // `orZero` turns a null result, such as one from an empty variant list, into zero.
                val closestPrice = shopifyPrices.findClosest(quote.premiumAmount).orZero()

                // A second lookup is needed because `findClosest` yields only a price, so the
                // variant with that amount must be found again.
                completePrices = result.data.variants.edges.find {
                    closestPrice == it.node.price.amount.toFloat()
                }?.node
            }

            // This is reached when no variant's price equals the chosen price, for example when
            // there are no variants and the fallback price is zero.
            if (completePrices == null) {
                LogHelper.logError(
                    LogHelper.getTAG(this),
                    "We couldn't find any shopify product closest to the price."
                )
                return ObjectResult.Failure(Exception())
            }
            return ObjectResult.Success(
                CartItem(
                    product = result.data,
                    variant = completePrices,
                    count = 1,
                    orderProtectionQuoteId = quote.quoteId,
                )
            )
        }
        // Any non-success result from the product lookup passes its exception through unchanged.
        return ObjectResult.Failure((result as ObjectResult.Failure).exception)
    }

    override suspend fun addRouteAsProduct(routeAsCartItem: CartItem) {
        // The item is recorded as a direct add from the cart screen, for both the add and update
        // analytics types.
        addItemsToCartUseCase(
            items = listOf(routeAsCartItem),
            cartAnalyticsParams =
            CartAnalyticsParams(
                cartAddSource = CartAddSource.cart_direct_add,
                cartAddType = CartAddType.cart_add,
                cartUpdateSource = CartUpdateSource.cart_direct_add,
                cartUpdateType = CartUpdateType.product_added,
                cartRawId = checkoutRepository.getCheckout()?.cartRawId,
            ),
        )
    }

    override suspend fun deleteFromProducts(routeAsCartItem: CartItem) {
        // Removal goes straight to the cart repository, unlike adding, which goes through the
        // add-items use case.
        cartRepository.removeItem(
            cartItem = routeAsCartItem,
            params =
            CartAnalyticsParams(
                cartUpdateSource = CartUpdateSource.delete,
                cartUpdateType = CartUpdateType.product_removed,
                cartRawId = checkoutRepository.getCheckout()?.cartRawId,
            ),
        )
    }
}
