/*
 * Declares the callbacks a product details screen handler must implement: one catch-all
 * onStateChanged for PDPAction values, plus dedicated methods for favorites, login gating,
 * discounts, custom block cart changes, checkout, sharing, variant switching, scrolling, reviews,
 * navigation and media. Every method returns Unit, so each call only reports an event or a
 * request. The defaults for variantId in openProduct and showPageTitle in openWebViewActivity are
 * set on this interface, and overriding implementations cannot redeclare them.
 */
package co.belvirex.app.productdetails.modules.details

import android.widget.ImageView

import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.enums.cart.AddToCartSource
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.multiplatform.models.appconfig.Destination

import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

interface PDPStateListener {
    fun onStateChanged(action: PDPAction)

    // favorite toggle event
    fun changeProductFavorite(newState: Boolean)

    // login flow
    fun openFavoriteLoginDialog()
    /**
     * Carries the AddToCartSource so the handler knows which add-to-cart path required login.
     */
    fun openGatedLoginDialog(addToCartSource: AddToCartSource)
    fun addToCartAttempt()

    // counter
    fun onCountdownTimerFinished()

    // Product related actions
    fun applyDiscount(discount: String?)
    /**
     * Takes no argument, whereas applyDiscount accepts a nullable code.
     */
    fun removeDiscounts()
    /**
     * Adding and removing custom block items both take a whole list at once, with separate tracker
     * source types.
     */
    fun addToCartFromCustomBlock(items: List<CustomBlockCartItem>, source: CartAddSource)
    fun removeCartItemsFromCustomBlock(items: List<CustomBlockCartItem>, source: CartUpdateSource)
    fun openInstallmentPaymentDialog()
    fun openShopPayCheckout()
    fun shareProduct(shareMessage: String)
    fun openCart(cartViewSource: CartViewSource)
    fun showToast(message: String, messageType: ToastType)

    // Variants related
    fun openColoredProduct(productOptionPosition: Int, productOptionValuePosition: Int)
    /**
     * Takes only a value position, while openColoredProduct also needs the option position.
     */
    fun openSisterProduct(productOptionValuePosition: Int)
    fun openProductDescription(title: String, description: String)
    /**
     * Both scroll methods take the target block's position.
     */
    fun scrollToBottom(blockPosition: Int)
    fun scrollToTop(blockPosition: Int)
    fun openWriteReview(rating:Float, product: Storefront.Product)
    fun openReviews(productWithReviews: ProductWithReview)

    // the product itself
    fun openProductFromId(
        productId: String,
        variantId: String?,
        productViewSource: ProductViewSource,
        newActivity: Boolean
    )

    // navigate
    fun openProduct(product: Storefront.Product, variantId: String? = null, source: ProductViewSource)
    fun openRoute(destination: Destination)
    fun openProductsListActivity(collectionGlobalId: String, source: CollectionViewSource)
    fun openWebViewActivity(title:String, url: String, showPageTitle: Boolean = false)
    fun openExternalProductVideoPlayer(youtubeVideoId: String)

    // Favorites
    fun addedToFavorite(isFavorite: Boolean)
    fun openVideoPlayer(source: String)
    fun openNonExternalProductVideoPlayer(source: String)

    //Product image actions
    fun openFullImageActivity(imageUrl: String)
    fun shopSimilar(imageUrl: String)
    fun openUGC(productRawId: String)
    /**
     * Receives the ImageView itself as well as the URL, unlike openFullImageActivity.
     */
    fun openFullImageSharedActivity(imageView: ImageView, imageUrl: String)
    fun notifyWhenAvailable()
}
