/*
 * Lets the user change the variant of an existing cart item and prices the selected variant for
 * display. init stores the item and seeds the base product and selected variant from it.
 * onUpdateCartClicked replaces the item through cartRepository with a copy carrying the new
 * variant, tags the change as a quick variant update, then fires updateScreenEvent.
 * getProductPrice uses the same item and selectedVariant to build a ProductPrice.
 */
package co.belvirex.app.cart.modules.quickupdatecartitem

import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductViewModel
import co.belvirex.app.utils.extensions.shopify.collectionHandles
import co.belvirex.app.utils.extensions.shopify.currency
import co.belvirex.app.utils.extensions.shopify.currencyCompareAtPrice
import co.belvirex.app.utils.extensions.shopify.currencyPrice
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.app.utils.pokos.ProductPrice
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.numbers.isZero

import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CartUpdateType

import java.math.BigDecimal

class QuickUpdateCartItemViewModel: BaseQuickOpenProductViewModel() {

    /**
     * Null until init runs.
     */
    private var cartItem: CartItem? = null

    fun init(cartItem: CartItem) {
        this.cartItem = cartItem
        setupProduct(cartItem.product)
        updateSelectedVariant(cartItem.product, cartItem.variant)
    }

    /**
     * Does nothing before init or with no variant selected. The replacement copies every field
     * except variant, and cartRawId is null when no checkout exists.
     */
    fun onUpdateCartClicked() {
        safeLet(
            cartItem,
            selectedVariant
        ) { cartItemFound, selectedVariant ->
            cartRepository.replaceCartItem(
                cartItemFound,
                cartItemFound.copy(variant = selectedVariant),
                CartAnalyticsParams(
                    cartUpdateSource = CartUpdateSource.cart_quick_update,
                    cartUpdateType = CartUpdateType.variant_updated,
                    cartRawId = CheckoutRepository.getCheckout()?.cartRawId
                )
            )
            updateScreenEvent.call()
        }
    }

    //region ProductPrice
    fun getProductPrice(product: Storefront.Product?): ProductPrice? {
        // A free gift shows price zero and, as compare-at, its compare-at price if that is
        // non-zero, else its regular price: price 25 with compare-at 0 gives (0, 25), and
        // compare-at 30 gives (0, 30). Other items show (price, compare-at), with any missing
        // value read as zero.
        val price = if(cartItem?.isFreeGift.orFalse()){
            BigDecimal.ZERO to (
                if ((selectedVariant?.currencyCompareAtPrice ?: BigDecimal.ZERO).isZero()) (selectedVariant?.currencyPrice ?: BigDecimal.ZERO)
                else (selectedVariant?.currencyCompareAtPrice ?: BigDecimal.ZERO)
            )
        } else {
            (selectedVariant?.currencyPrice ?: BigDecimal.ZERO) to (selectedVariant?.currencyCompareAtPrice ?: BigDecimal.ZERO)
        }

        // A null product gives a null result. The promo config is looked up from the product's
        // collection handles.
        return product?.let {
            ProductPrice(
                product = it,
                price = price.first,
                compareAtPrice = price.second,
                currency = selectedVariant?.currency,
                promoConfig = PromoEngineRepository.getPromoConfig(it.collectionHandles)
            )
        }
    }
    //endregion
}
