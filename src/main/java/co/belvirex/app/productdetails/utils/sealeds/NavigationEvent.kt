/*
 * Defines a closed set of navigation and UI requests, such as going back, opening screens, showing
 * dialogs or toasts, playing video and sharing. Each request is either a singleton object with no
 * data or a data class that carries what its handler needs. Because the class is sealed, a
 * consumer can switch over it with an exhaustive when.
 */
package co.belvirex.app.productdetails.utils.sealeds

import android.widget.ImageView

import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.utils.pokos.ImageWithMessageDialogData
import co.belvirex.app.utils.pokos.SubscriptionOption
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.enums.cart.AddToCartSource
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commondomain.pokos.usergating.GatedLoginData
import co.belvirex.multiplatform.models.appconfig.Destination

import com.shopify.buy3.Storefront.Product
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

/**
 * Every subtype is declared inside this class, so an exhaustive when over NavigationEvent needs no
 * else branch, and adding a subtype makes each such when fail to compile until the new case is
 * handled.
 */
sealed class NavigationEvent {
    /**
     * Payload-free events are objects, so every Back is the same instance and compares equal to
     * any other Back.
     */
    object Back : NavigationEvent()
    data class RouteDestination(val destination: Destination) : NavigationEvent()
    /**
     * Only cartViewSource must be passed, and it may still be null; the id and title default to
     * null when omitted.
     */
    data class Cart(
        val cartViewSource: CartViewSource?,
        val cartViewSourceId: String? = null,
        val cartViewSourceTitle: String? = null
    ) : NavigationEvent()
    data class WebView(
        val title: String?,
        val url: String?,
        val showPageTitle: Boolean = false
    ) : NavigationEvent()
    data class ProductsList(val collectionGlobalId: String, val source: CollectionViewSource) : NavigationEvent()
    /**
     * Only source has no default, so a caller may identify the product by a Product, an id, a
     * handle or a variant id in any mix; the class itself accepts all of them being null.
     */
    data class ProductDetails(
        val product: Product? = null,
        val variantId: String? = null,
        val productId: String? = null,
        val productHandle: String? = null,
        val shouldFinishActivity: Boolean = false,
        val source: ProductViewSource,
    ) : NavigationEvent()
    data class GatedLogin(val gatedLoginData: GatedLoginData, val product: Product) : NavigationEvent()
    data class YoutubePlayer(val videoId: String) : NavigationEvent()
    data class VideoPlayer(val source: String) : NavigationEvent()
    data class ShowToast(val message: String, val messageType: ToastType) : NavigationEvent()
    data class ShopSimilar(val photoSearchData: PhotoSearchData) : NavigationEvent()
    data class ProductDescription(val title: String, val description: String) : NavigationEvent()
    data class FavoriteAddDialog(val addToWishlistParameter: AddToWishlistParameter) : NavigationEvent()
    data class FavoriteRemoveDialog(val product: Product) : NavigationEvent()

    data class FullImage(val imageUrl: String?) : NavigationEvent()
    /**
     * The ImageView is part of the data class, so equals and hashCode include that view object as
     * well as the URL.
     */
    data class FullImageShared(val imageView: ImageView, val imageUrl: String?) : NavigationEvent()
    data class SubscriptionDialog(val options: List<SubscriptionOption>, val source: AddToCartSource) : NavigationEvent()
    data class ErrorDialog(val message: String) : NavigationEvent()
    data class FavoriteLoginDialog(val imageWithMessageDialogData: ImageWithMessageDialogData, val product: Product) : NavigationEvent()
    data class Reviews(val productWithReviews: ProductWithReview) : NavigationEvent()
    /**
     * The rating is a plain Float, and no range is checked when the event is built.
     */
    data class WriteReview(val rating: Float, val product: Product) : NavigationEvent()
    data class SubscribeToBackInStockLoginRequiredDialog(val imageWithMessageDialogData: ImageWithMessageDialogData, val product: Product) : NavigationEvent()
    data class SubscribeToBackInStockConfirmationDialog(
        val messageResId: Int
    ) : NavigationEvent()
    /**
     * Needs no data, so it is a single object like Back.
     */
    object InstallmentPaymentDialog : NavigationEvent()
    data class UGC(val productRawId: String) : NavigationEvent()
    data class Share(val shareMessage: String) : NavigationEvent()
}
