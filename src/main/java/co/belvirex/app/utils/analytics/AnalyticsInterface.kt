/*
 * Declares the analytics contract the app calls into, with one method per tracked event across
 * products, cart, checkout, discounts, wishlists, navigation, content blocks, product-page media
 * and notifications. Alongside the log calls it has setup and identity methods: starting
 * integrations, setting shop currency, setting and clearing the logged-in user, opting out of
 * tracking, and reading session and device ids back as strings. Event details come in as app
 * models, tracker enums from com.belvirex.tracker.events, and plain strings, numbers and lists.
 * Implementations decide how each event is recorded.
 */
package co.belvirex.app.utils.analytics

import android.content.Context
import co.belvirex.analyticsmodels.ProductAnalyticsModel
import co.belvirex.app.analytics.models.VariantAnalyticsModel
import co.belvirex.app.analytics.models.WishlistItemAnalytics
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutType
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commonui.pokos.ProductBadges
import co.belvirex.datamodel.models.analytics.BlockAnalytics
import co.belvirex.datamodel.models.wishlist.Wishlist
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CheckoutSourceType
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.CustomBlockLocation
import com.belvirex.tracker.events.NavTypeSource
import com.belvirex.tracker.events.NavigationType
import com.belvirex.tracker.events.NotificationType
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.SearchType
import com.belvirex.tracker.events.StaticPosition
import com.belvirex.tracker.events.WishlistAddType
import com.belvirex.tracker.events.WishlistHomeViewSource
import com.belvirex.tracker.events.WishlistSource
import com.belvirex.tracker.events.WishlistType
import com.belvirex.tracker.events.WishlistUpdateSource
import com.belvirex.tracker.events.WishlistUpdateType
import com.belvirex.tracker.events.WishlistViewSource

/**
 * Kotlin default values declared on these methods apply to calls made through this interface type,
 * and overriding implementations may not redeclare them, so changing a default here changes it for
 * every caller.
 */
interface AnalyticsInterface {

    /**
     * The two collection fields default to null, so favorites made outside a collection can leave
     * them out.
     */
    fun logFavoritedItem(
        product: ProductAnalyticsModel,
        variant: VariantAnalyticsModel,
        wishlistAddType: WishlistAddType,
        wishlistType: WishlistType,
        wishlist: Wishlist,
        collectionRawId:String? = null,
        collectionTitle:String? = null
    )
    fun logProductViewed(
        product: ProductAnalyticsModel,
        collectionRawId: String,
        collectionTitle: String,
        source: ProductViewSource,
        productBadges: ProductBadges
    )
    fun updateAppLaunchSource()
    /**
     * Takes the cart repository rather than a list of items, whereas logCartUpdated and
     * logCartOpened take a cartItems list directly.
     */
    fun logAddedToCart(
        product: ProductAnalyticsModel,
        variant: VariantAnalyticsModel,
        cartAnalyticsParams: CartAnalyticsParams,
        cartRepository: CartRepositoryInterface
    )
    /**
     * Quantity is passed explicitly here and in logCartUpdated, while the add and increase events
     * carry no quantity parameter.
     */
    fun logProductRemoved(
        product: ProductAnalyticsModel,
        variant: VariantAnalyticsModel,
        cartRepository: CartRepositoryInterface,
        quantity: Int
    )
    fun logCartUpdated(
        product: ProductAnalyticsModel,
        variant: VariantAnalyticsModel,
        cartAnalyticsParams: CartAnalyticsParams,
        cartItems: List<CartItem>,
        quantity: Int
    )
    fun logIncreasedCartItemQuantity(
        product: ProductAnalyticsModel,
        variant: VariantAnalyticsModel,
        cartAnalyticsParams: CartAnalyticsParams,
        cartRepository: CartRepositoryInterface
    )
    /**
     * cartViewSourceId and cartViewSourceTitle are non-null, so every caller must supply some
     * string for them.
     */
    fun logCartOpened(
        cartItems: List<CartItem>,
        checkout: Checkout,
        cartViewSource: CartViewSource,
        cartViewSourceId:String,
        cartViewSourceTitle:String
    )
    fun logCartClosed(
        cartRepository: CartRepositoryInterface
    )
    fun logBrowseOpened()
    fun logBrowseSubMenuCollectionOpened(submenuTitle:String)
    fun logBrowseCollectionClicked(collection: BelvirexCollection)
    fun logLeftMenuTapped()
    fun logCollectionViewed(
        collection: BelvirexCollection,
        collectionViewSource: CollectionViewSource
    )
    fun logProductSelectedAfterSearch(
        product: ProductAnalyticsModel,
        searchType: SearchType
    )
    fun logCreateAccount(
        product: ProductAnalyticsModel,
        accountCreateSource: AccountCreateSource
    )
    /**
     * Every parameter is nullable with a null default, so logCountryChanged() with no arguments is
     * a valid call.
     */
    fun logCountryChanged(
        navTypeSource: NavTypeSource? = null,
        isCountryChanged: Boolean? = null,
        countrySetType: String? = null,
        countryChangedTo: String? = null,
        countryChangedFrom: String? = null
    )
    fun setShopCurrency(currencyCode: String)
    /**
     * There are two checkout-created events: this one takes both repositories, while
     * logCheckoutCreatedV2 takes a Checkout and a CheckoutType.
     */
    fun logCheckoutCreated(cartRepository: CartRepositoryInterface, checkoutRepository: CheckoutRepositoryInterface
    )
    /**
     * Without a source argument, the source type is CheckoutSourceType.cart and the source id and
     * title are null.
     */
    fun logCheckoutCreatedV2(
        checkout: Checkout,
        checkoutType: CheckoutType,
        checkoutSourceType: CheckoutSourceType = CheckoutSourceType.cart,
        checkoutSourceId: String? = null,
        checkoutSourceTitle: String? = null
    )
    fun logPushNotificationReceived(
        notificationTitle: String,
        notificationMessage: String,
        notificationImage: String,
        targetId: String
    )
    /**
     * Every field except navItemTitleList has a null default, and because that list comes last
     * with no default, a caller who skips earlier fields must pass it by name, e.g.
     * logNavigationInteracted(navItemText = "Sale", navItemTitleList = titles).
     */
    fun logNavigationInteracted(
        navigationType: NavigationType? = null,
        navItemText: String? = null,
        navItemIndex: Int? = null,
        navImageUrl: String? = null,
        navImageType: String? = null,
        navItemDestinationTitle: String? = null,
        navItemDestinationType: String? = null,
        navItemDestinationId: String? = null,
        destinationSourceTitle: String? = null,
        destinationSourceType: String? = null,
        destinationSourceId: String? = null,
        navItemCount: Int? = null,
        navItemTitleList: List<String>
    )
    /**
     * As with logNavigationInteracted, the trailing multiPageList is required, so it must be named
     * when earlier defaults are skipped.
     */
    fun logMultiPageInteracted(
        multiPageTitle: String? = null,
        multiPageIndex: Int? = null,
        multiPageCount: Int? = null,
        multiPageList: List<String>
    )
    fun logProductBlockViewed(blockAnalytics: BlockAnalytics, productRawId: String)

    fun logProductBlockClicked(blockAnalytics: BlockAnalytics)
    fun logCollectionBlockViewed(blockAnalytics: BlockAnalytics, collection: BelvirexCollection)
    fun logCollectionBlockClicked(blockAnalytics: BlockAnalytics, collection: BelvirexCollection)
    fun logWebPageBlockViewed(blockAnalytics: BlockAnalytics)
    fun logWebPageBlockClicked(blockAnalytics: BlockAnalytics)
    /**
     * customBlockSourceUrl is nullable but has no default here, unlike in
     * logCustomBlockInteracted, so viewers must pass it, even as null.
     */
    fun logCustomBlockViewed(
        customBlockId: String,
        customBlockSourceUrl: String?,
        customBlockIndex: Int? = null,
        customBlockLocation: CustomBlockLocation,
        customBlockStaticPosition: StaticPosition? = null
    )
    fun logCustomBlockInteracted(
        customBlockId: String,
        customBlockSourceUrl: String? = null,
        customBlockIndex: Int? = null,
        customBlockInteractionType: CustomBlockInteractionType,
        customBlockLocation: CustomBlockLocation,
        customBlockStaticPosition: StaticPosition? = null
    )
    fun logSingleCollectionCardProductClicked(
        blockType: String,
        productTitle: String,
        productId: String
    )
    fun logStaticBlockViewed(blockAnalytics: BlockAnalytics)
    fun logSingleCollectionCarouselProductClicked(
        blockType: String,
        productTitle: String,
        productId: String
    )
    fun logSingleCollectionCarouselCollectionClicked(
        blockType: String,
        collection: BelvirexCollection
    )
    fun logFeaturedProductsGridProductClicked(
        blockType: String,
        productTitle: String,
        productId: String
    )
    fun logCollectionsCarouselCollectionClicked(
        blockType: String,
        collection: BelvirexCollection
    )
    fun logMultipleCollectionsCirclesCollectionClicked(
        blockType: String,
        collection: BelvirexCollection
    )
    /**
     * The item count is a nullable Int, while the list of item ids is always required.
     */
    fun logWishlistViewed(
        wishlistTitle: String,
        countOfWishlistItems: Int?,
        wishlistTotalItemsIds: List<String>,
        wishlistViewSource: WishlistViewSource,
        viewSourceId:String
    )
    /**
     * wishlistHomeViewSource may be null, but wishlistHomeViewSourceId is always a non-null
     * string.
     */
    fun logWishlistHomeViewed(
        countOfWishlists: Int?,
        wishlistTitles: List<String>,
        wishlistIds: List<String>,
        wishlistHomeViewSource: WishlistHomeViewSource?,
        wishlistHomeViewSourceId: String
    )
    fun logFavoritedLocation(
        newStore:String,
        oldStore:String
    )
    fun logUserEnteredEmailAddress(email:String)
    fun subscribeToBackInStock(variantId:String)
    fun logSearchBarBlockClicked()
    fun logProductSearch(
        searchTerm:String,
        totalResults:Int,
        searchResultsList: List<String>
    )
    /**
     * Only the total item count, the variant price and the compare-at price may be null; every
     * other field, including the email, must be supplied on each update.
     */
    fun logWishlistUpdated(
        wishlistUpdateType: WishlistUpdateType,
        wishlistUpdateSource: WishlistUpdateSource,
        wishlistUpdateSourceId:String,
        wishlistType: WishlistType,
        wishlistTotalItemsCount: Int?,
        wishlistTitle: String,
        wishlistId: String,
        itemWishlistTitlesList:List<String>,
        itemWishlistIdsList:List<String>,
        productId: String,
        variantId: String,
        variantOptionNames:List<String>,
        variantOptionValues:List<String>,
        productTitle: String,
        variantName: String,
        variantPrice: Double?,
        variantCompareAtPrice: Double?,
        wishlistItems: List<WishlistItemAnalytics>,
        email: String
    )
    fun logWishlistCreated(
        wishlistTitle: String,
        wishlistId: String,
        wishlistSource: WishlistSource
    )
    /**
     * Automatic and code-based discounts are logged by separate methods, chosen by the Discount
     * subtype the caller holds.
     */
    fun logAutomaticDiscountApplied(
        checkout: Checkout,
        cartItems: List<CartItem>,
        discount: Discount.AutomaticDiscount
    )
    fun logManualDiscountApplied(
        checkout: Checkout,
        cartItems: List<CartItem>,
        discount: Discount.CodeDiscount
    )
    /**
     * A failed discount carries the entered code plus optional cart and checkout error codes, both
     * defaulting to null.
     */
    fun logDiscountFailed(
        checkout: Checkout,
        cartItems: List<CartItem>,
        discountCode: String,
        cartErrorCode: String? = null,
        checkoutErrorCode: String? = null,
    )
    fun logCollectionProductClicked(product: ProductAnalyticsModel, collectionRawId: String, collectionTitle: String)
    fun logAddedShippingInfo(address:String)
    fun logAddedPaymentInfo()
    /**
     * Takes the checkout, the cart repository, the transaction id, and two badge lists, one for
     * pdp and one for plp, for all products.
     */
    fun logPurchaseCompleted(
        checkout: Checkout,
        cartRepository: CartRepositoryInterface,
        transactionId: String,
        pdpBadgesForAllProducts: List<ProductBadges>,
        plpBadgesForAllProducts: List<ProductBadges>
    )
    fun logFirstPurchase(checkout: Checkout)
    /**
     * Takes a Context with a registration token and a segment id.
     */
    fun startIntegrations(context: Context, registrationToken: String, segmentId: String)
    /**
     * Both id getters return non-null strings.
     */
    fun getSessionIdFromBelvirexTracker(): String
    fun getDeviceIdFromBelvirexTracker(): String
    fun setNotificationData(
        id: String,
        notificationType: NotificationType,
        externalNotificationId: String,
        notificationSegmentId: String
    )
    fun logSignInSignUp()
    fun logLoggedIn()
    fun logLoggedOut()
    fun clearUserData()
    /**
     * Sets the logged-in user from an email and the shopifyUserId, while clearUserData takes no
     * arguments.
     */
    fun setupLoggedInUser(userEmail: String, shopifyUserId: String)
    fun logInApReviewPrompted(inAppReviewHasPrompted: Boolean)
    /**
     * The product-page media events share assetLink, productTitle, blockIndex and blockType.
     * blockIndex is passed as a String here, not an Int as in the custom-block events.
     */
    fun logPdpStaticImageViewed(assetLink:String,productTitle:String,blockIndex:String,blockType: String)
    /**
     * Video and web-page events add a url, and the collection events that follow add a
     * collectionId instead.
     */
    fun logPdpVideoViewed(assetLink:String,url:String,productTitle:String, blockIndex: String, blockType: String)
    fun logPdpVideoClicked(assetLink:String,url:String,productTitle:String, blockIndex: String, blockType: String)
    fun logPdpWebPageViewed(
        assetLink:String,
        url:String,
        productTitle:String,
        blockIndex: String,
        blockType: String
    )
    fun logPdpWebPageClicked(
        assetLink:String,
        url:String,
        productTitle:String,
        blockIndex: String,
        blockType: String
    )
    fun logPdpCollectionViewed(
        assetLink:String,
        collectionId:String,
        productTitle:String,
        blockIndex: String,
        blockType: String
    )
    fun logPdpCollectionClicked(
        assetLink:String,
        collectionId:String,
        productTitle:String,
        blockIndex: String,
        blockType: String
    )
    /**
     * A single Boolean sets whether tracking is opted out.
     */
    fun setIsOptedOutOfTracking(isOptedOut: Boolean)
}
