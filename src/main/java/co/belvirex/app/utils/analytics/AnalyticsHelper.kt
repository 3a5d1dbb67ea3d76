/*
 * Implements AnalyticsInterface by turning event calls into info-level Logcat lines through the
 * private log helper. The event methods pass their own name as the event and their arguments as
 * key/value pairs named after the parameters, in declared order, so a new parameter needs its pair
 * added by hand. The constructor is private and newInstance returns one lazily built shared
 * instance, so the random session and device ids made at construction are the same for every
 * caller in a process. The two id getters are the only members that return data; every other
 * method returns Unit.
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
import android.util.Log
import java.util.UUID

/**
 * The app's analytics events. The Belvirex tracker SDK is not part of this build, so each event is written to
 * Logcat (tag `BelvirexAnalytics`) with its name and parameters.
 */
class AnalyticsHelper private constructor() : AnalyticsInterface {

    companion object {
        private const val TAG = "BelvirexAnalytics"

        /**
         * by lazy builds the instance on first access with synchronized initialization by default,
         * so concurrent first calls still get a single object.
         */
        private val sharedInstance: AnalyticsHelper by lazy { AnalyticsHelper() }

        @JvmStatic
        fun newInstance(): AnalyticsInterface = sharedInstance
    }

    /**
     * Both ids are random UUIDs made once when the shared instance is built. They stay the same
     * for the life of the process and are not stored, so a new process gets new ones.
     */
    private val sessionId: String = UUID.randomUUID().toString()
    private val deviceId: String = UUID.randomUUID().toString()

    /**
     * Builds "event {k1=v1, k2=v2}", with each value passed through its string template, so null
     * prints as null and a list as [a, b]. With no params joinToString still adds the prefix and
     * postfix, so log("logLoggedIn") writes "logLoggedIn {}".
     */
    private fun log(event: String, vararg params: Pair<String, Any?>) {
        Log.i(TAG, event + params.joinToString(prefix = " {", postfix = "}") { (key, value) -> "$key=$value" })
    }

    /**
     * Seven keys in parameter order; the nullable collectionRawId and collectionTitle print as
     * collectionRawId=null when absent.
     */
    override fun logFavoritedItem(
        product: ProductAnalyticsModel,
        variant: VariantAnalyticsModel,
        wishlistAddType: WishlistAddType,
        wishlistType: WishlistType,
        wishlist: Wishlist,
        collectionRawId:String?,
        collectionTitle:String?,
    ) {
        log("logFavoritedItem", "product" to product, "variant" to variant, "wishlistAddType" to wishlistAddType, "wishlistType" to wishlistType, "wishlist" to wishlist, "collectionRawId" to collectionRawId, "collectionTitle" to collectionTitle)
    }

    /**
     * Product and badges objects print through their toString(), so the line shows whatever those
     * classes render.
     */
    override fun logProductViewed(
        product: ProductAnalyticsModel,
        collectionRawId: String,
        collectionTitle: String,
        source: ProductViewSource,
        productBadges: ProductBadges,
    ) {
        log("logProductViewed", "product" to product, "collectionRawId" to collectionRawId, "collectionTitle" to collectionTitle, "source" to source, "productBadges" to productBadges)
    }

    /**
     * Takes no arguments, so the line is just "updateAppLaunchSource {}".
     */
    override fun updateAppLaunchSource() {
        log("updateAppLaunchSource")
    }

    /**
     * The cart repository is logged as an object and not read; its contents appear only if its
     * toString() shows them.
     */
    override fun logAddedToCart(
        product: ProductAnalyticsModel,
        variant: VariantAnalyticsModel,
        cartAnalyticsParams: CartAnalyticsParams,
        cartRepository: CartRepositoryInterface,
    ) {
        log("logAddedToCart", "product" to product, "variant" to variant, "cartAnalyticsParams" to cartAnalyticsParams, "cartRepository" to cartRepository)
    }

    /**
     * quantity is an Int written as is, for example quantity=2, with no check on its sign or
     * range.
     */
    override fun logProductRemoved(
        product: ProductAnalyticsModel,
        variant: VariantAnalyticsModel,
        cartRepository: CartRepositoryInterface,
        quantity: Int,
    ) {
        log("logProductRemoved", "product" to product, "variant" to variant, "cartRepository" to cartRepository, "quantity" to quantity)
    }

    /**
     * cartItems prints as [item1, item2], each element by its own toString(); an empty cart prints
     * cartItems=[].
     */
    override fun logCartUpdated(
        product: ProductAnalyticsModel,
        variant: VariantAnalyticsModel,
        cartAnalyticsParams: CartAnalyticsParams,
        cartItems: List<CartItem>,
        quantity: Int,
    ) {
        log("logCartUpdated", "product" to product, "variant" to variant, "cartAnalyticsParams" to cartAnalyticsParams, "cartItems" to cartItems, "quantity" to quantity)
    }

    /**
     * Same four values as logAddedToCart under a different event name; nothing is counted or
     * incremented here.
     */
    override fun logIncreasedCartItemQuantity(
        product: ProductAnalyticsModel,
        variant: VariantAnalyticsModel,
        cartAnalyticsParams: CartAnalyticsParams,
        cartRepository: CartRepositoryInterface,
    ) {
        log("logIncreasedCartItemQuantity", "product" to product, "variant" to variant, "cartAnalyticsParams" to cartAnalyticsParams, "cartRepository" to cartRepository)
    }

    /**
     * Five keys. The source id and title are non-null Strings, so an empty one shows as
     * cartViewSourceId= with nothing after the sign.
     */
    override fun logCartOpened(
        cartItems: List<CartItem>,
        checkout: Checkout,
        cartViewSource: CartViewSource,
        cartViewSourceId:String,
        cartViewSourceTitle:String,
    ) {
        log("logCartOpened", "cartItems" to cartItems, "checkout" to checkout, "cartViewSource" to cartViewSource, "cartViewSourceId" to cartViewSourceId, "cartViewSourceTitle" to cartViewSourceTitle)
    }

    /**
     * One key only, giving "logCartClosed {cartRepository=...}".
     */
    override fun logCartClosed(
        cartRepository: CartRepositoryInterface,
    ) {
        log("logCartClosed", "cartRepository" to cartRepository)
    }

    /**
     * No parameters, so the line reads "logBrowseOpened {}".
     */
    override fun logBrowseOpened() {
        log("logBrowseOpened")
    }

    /**
     * The title is written without quotes; for a title Sale the line is
     * "logBrowseSubMenuCollectionOpened {submenuTitle=Sale}".
     */
    override fun logBrowseSubMenuCollectionOpened(
        submenuTitle:String,
    ) {
        log("logBrowseSubMenuCollectionOpened", "submenuTitle" to submenuTitle)
    }

    /**
     * The whole BelvirexCollection is logged by its toString(); no single field such as an id or
     * title is picked out.
     */
    override fun logBrowseCollectionClicked(
        collection: BelvirexCollection,
    ) {
        log("logBrowseCollectionClicked", "collection" to collection)
    }

    /**
     * No parameters; the line is "logLeftMenuTapped {}".
     */
    override fun logLeftMenuTapped() {
        log("logLeftMenuTapped")
    }

    /**
     * Logs the collection and the source enum; an enum value prints as its constant name.
     */
    override fun logCollectionViewed(
        collection: BelvirexCollection,
        collectionViewSource: CollectionViewSource,
    ) {
        log("logCollectionViewed", "collection" to collection, "collectionViewSource" to collectionViewSource)
    }

    /**
     * Two keys, product then searchType, in that order.
     */
    override fun logProductSelectedAfterSearch(
        product: ProductAnalyticsModel,
        searchType: SearchType,
    ) {
        log("logProductSelectedAfterSearch", "product" to product, "searchType" to searchType)
    }

    /**
     * Logs product and accountCreateSource, both non-null here.
     */
    override fun logCreateAccount(
        product: ProductAnalyticsModel,
        accountCreateSource: AccountCreateSource,
    ) {
        log("logCreateAccount", "product" to product, "accountCreateSource" to accountCreateSource)
    }

    /**
     * Every argument is nullable, and a call with all nulls still writes five keys, each =null, so
     * the key set stays fixed.
     */
    override fun logCountryChanged(
        navTypeSource: NavTypeSource?,
        isCountryChanged: Boolean?,
        countrySetType: String?,
        countryChangedTo: String?,
        countryChangedFrom: String?,
    ) {
        log("logCountryChanged", "navTypeSource" to navTypeSource, "isCountryChanged" to isCountryChanged, "countrySetType" to countrySetType, "countryChangedTo" to countryChangedTo, "countryChangedFrom" to countryChangedFrom)
    }

    /**
     * Writes only the code, as in "setShopCurrency {currencyCode=USD}"; no currency is kept in
     * this object.
     */
    override fun setShopCurrency(
        currencyCode: String,
    ) {
        log("setShopCurrency", "currencyCode" to currencyCode)
    }

    /**
     * Both repositories are logged as objects; neither is queried for a checkout.
     */
    override fun logCheckoutCreated(
        cartRepository: CartRepositoryInterface,
        checkoutRepository: CheckoutRepositoryInterface,
    ) {
        log("logCheckoutCreated", "cartRepository" to cartRepository, "checkoutRepository" to checkoutRepository)
    }

    /**
     * Source id and title are nullable and print as null when absent; the checkout and the two
     * enums print by toString().
     */
    override fun logCheckoutCreatedV2(
        checkout: Checkout,
        checkoutType: CheckoutType,
        checkoutSourceType: CheckoutSourceType,
        checkoutSourceId: String?,
        checkoutSourceTitle: String?,
    ) {
        log("logCheckoutCreatedV2", "checkout" to checkout, "checkoutType" to checkoutType, "checkoutSourceType" to checkoutSourceType, "checkoutSourceId" to checkoutSourceId, "checkoutSourceTitle" to checkoutSourceTitle)
    }

    /**
     * Four String keys in the order title, message, image, targetId; an empty image string shows
     * as notificationImage= with nothing after the sign.
     */
    override fun logPushNotificationReceived(
        notificationTitle: String,
        notificationMessage: String,
        notificationImage: String,
        targetId: String,
    ) {
        log("logPushNotificationReceived", "notificationTitle" to notificationTitle, "notificationMessage" to notificationMessage, "notificationImage" to notificationImage, "targetId" to targetId)
    }

    /**
     * Thirteen keys in declared order, all nullable except navItemTitleList. navItemCount is
     * logged as given and is not computed from the list.
     */
    override fun logNavigationInteracted(
        navigationType: NavigationType?,
        navItemText: String?,
        navItemIndex: Int?,
        navImageUrl: String?,
        navImageType: String?,
        navItemDestinationTitle: String?,
        navItemDestinationType: String?,
        navItemDestinationId: String?,
        destinationSourceTitle: String?,
        destinationSourceType: String?,
        destinationSourceId: String?,
        navItemCount: Int?,
        navItemTitleList: List<String>,
    ) {
        log("logNavigationInteracted", "navigationType" to navigationType, "navItemText" to navItemText, "navItemIndex" to navItemIndex, "navImageUrl" to navImageUrl, "navImageType" to navImageType, "navItemDestinationTitle" to navItemDestinationTitle, "navItemDestinationType" to navItemDestinationType, "navItemDestinationId" to navItemDestinationId, "destinationSourceTitle" to destinationSourceTitle, "destinationSourceType" to destinationSourceType, "destinationSourceId" to destinationSourceId, "navItemCount" to navItemCount, "navItemTitleList" to navItemTitleList)
    }

    /**
     * multiPageCount is logged as given, not taken from multiPageList.size, for example
     * multiPageIndex=1, multiPageCount=3, multiPageList=[A, B, C].
     */
    override fun logMultiPageInteracted(
        multiPageTitle: String?,
        multiPageIndex: Int?,
        multiPageCount: Int?,
        multiPageList: List<String>,
    ) {
        log("logMultiPageInteracted", "multiPageTitle" to multiPageTitle, "multiPageIndex" to multiPageIndex, "multiPageCount" to multiPageCount, "multiPageList" to multiPageList)
    }

    /**
     * Pairs a block's analytics object with one product raw id.
     */
    override fun logProductBlockViewed(
        blockAnalytics: BlockAnalytics,
        productRawId: String,
    ) {
        log("logProductBlockViewed", "blockAnalytics" to blockAnalytics, "productRawId" to productRawId)
    }

    /**
     * Logs only the block's analytics object.
     */
    override fun logProductBlockClicked(
        blockAnalytics: BlockAnalytics,
    ) {
        log("logProductBlockClicked", "blockAnalytics" to blockAnalytics)
    }

    /**
     * Logs the block analytics and then the collection it showed.
     */
    override fun logCollectionBlockViewed(
        blockAnalytics: BlockAnalytics,
        collection: BelvirexCollection,
    ) {
        log("logCollectionBlockViewed", "blockAnalytics" to blockAnalytics, "collection" to collection)
    }

    /**
     * Same keys as logCollectionBlockViewed; only the event name marks it as a click.
     */
    override fun logCollectionBlockClicked(
        blockAnalytics: BlockAnalytics,
        collection: BelvirexCollection,
    ) {
        log("logCollectionBlockClicked", "blockAnalytics" to blockAnalytics, "collection" to collection)
    }

    /**
     * Single key, blockAnalytics.
     */
    override fun logWebPageBlockViewed(
        blockAnalytics: BlockAnalytics,
    ) {
        log("logWebPageBlockViewed", "blockAnalytics" to blockAnalytics)
    }

    /**
     * Same single key as logWebPageBlockViewed under the click event name.
     */
    override fun logWebPageBlockClicked(
        blockAnalytics: BlockAnalytics,
    ) {
        log("logWebPageBlockClicked", "blockAnalytics" to blockAnalytics)
    }

    /**
     * customBlockId is required; the source url, index and static position may be null and then
     * print as null.
     */
    override fun logCustomBlockViewed(
        customBlockId: String,
        customBlockSourceUrl: String?,
        customBlockIndex: Int?,
        customBlockLocation: CustomBlockLocation,
        customBlockStaticPosition: StaticPosition?,
    ) {
        log("logCustomBlockViewed", "customBlockId" to customBlockId, "customBlockSourceUrl" to customBlockSourceUrl, "customBlockIndex" to customBlockIndex, "customBlockLocation" to customBlockLocation, "customBlockStaticPosition" to customBlockStaticPosition)
    }

    /**
     * Adds the interaction type after the index; the other five keys match logCustomBlockViewed in
     * order.
     */
    override fun logCustomBlockInteracted(
        customBlockId: String,
        customBlockSourceUrl: String?,
        customBlockIndex: Int?,
        customBlockInteractionType: CustomBlockInteractionType,
        customBlockLocation: CustomBlockLocation,
        customBlockStaticPosition: StaticPosition?,
    ) {
        log("logCustomBlockInteracted", "customBlockId" to customBlockId, "customBlockSourceUrl" to customBlockSourceUrl, "customBlockIndex" to customBlockIndex, "customBlockInteractionType" to customBlockInteractionType, "customBlockLocation" to customBlockLocation, "customBlockStaticPosition" to customBlockStaticPosition)
    }

    /**
     * Three plain string keys, as in "{blockType=..., productTitle=..., productId=123}".
     */
    override fun logSingleCollectionCardProductClicked(
        blockType: String,
        productTitle: String,
        productId: String,
    ) {
        log("logSingleCollectionCardProductClicked", "blockType" to blockType, "productTitle" to productTitle, "productId" to productId)
    }

    /**
     * One key, blockAnalytics.
     */
    override fun logStaticBlockViewed(
        blockAnalytics: BlockAnalytics,
    ) {
        log("logStaticBlockViewed", "blockAnalytics" to blockAnalytics)
    }

    /**
     * Same three keys as logSingleCollectionCardProductClicked, told apart only by the event name.
     */
    override fun logSingleCollectionCarouselProductClicked(
        blockType: String,
        productTitle: String,
        productId: String,
    ) {
        log("logSingleCollectionCarouselProductClicked", "blockType" to blockType, "productTitle" to productTitle, "productId" to productId)
    }

    /**
     * Logs blockType together with the full collection object.
     */
    override fun logSingleCollectionCarouselCollectionClicked(
        blockType: String,
        collection: BelvirexCollection,
    ) {
        log("logSingleCollectionCarouselCollectionClicked", "blockType" to blockType, "collection" to collection)
    }

    /**
     * Three string keys: blockType, productTitle, productId.
     */
    override fun logFeaturedProductsGridProductClicked(
        blockType: String,
        productTitle: String,
        productId: String,
    ) {
        log("logFeaturedProductsGridProductClicked", "blockType" to blockType, "productTitle" to productTitle, "productId" to productId)
    }

    /**
     * blockType and collection, the same shape as logSingleCollectionCarouselCollectionClicked.
     */
    override fun logCollectionsCarouselCollectionClicked(
        blockType: String,
        collection: BelvirexCollection,
    ) {
        log("logCollectionsCarouselCollectionClicked", "blockType" to blockType, "collection" to collection)
    }

    /**
     * Also blockType plus collection; only the event name differs.
     */
    override fun logMultipleCollectionsCirclesCollectionClicked(
        blockType: String,
        collection: BelvirexCollection,
    ) {
        log("logMultipleCollectionsCirclesCollectionClicked", "blockType" to blockType, "collection" to collection)
    }

    /**
     * countOfWishlistItems may be null and is not derived from the ids, so two ids with a null
     * count give countOfWishlistItems=null, wishlistTotalItemsIds=[a, b].
     */
    override fun logWishlistViewed(
        wishlistTitle: String,
        countOfWishlistItems: Int?,
        wishlistTotalItemsIds: List<String>,
        wishlistViewSource: WishlistViewSource,
        viewSourceId:String,
    ) {
        log("logWishlistViewed", "wishlistTitle" to wishlistTitle, "countOfWishlistItems" to countOfWishlistItems, "wishlistTotalItemsIds" to wishlistTotalItemsIds, "wishlistViewSource" to wishlistViewSource, "viewSourceId" to viewSourceId)
    }

    /**
     * The titles and ids lists are logged side by side without pairing; the source enum may be
     * null.
     */
    override fun logWishlistHomeViewed(
        countOfWishlists: Int?,
        wishlistTitles: List<String>,
        wishlistIds: List<String>,
        wishlistHomeViewSource: WishlistHomeViewSource?,
        wishlistHomeViewSourceId: String,
    ) {
        log("logWishlistHomeViewed", "countOfWishlists" to countOfWishlists, "wishlistTitles" to wishlistTitles, "wishlistIds" to wishlistIds, "wishlistHomeViewSource" to wishlistHomeViewSource, "wishlistHomeViewSourceId" to wishlistHomeViewSourceId)
    }

    /**
     * Writes the new store and then the old one, as in {newStore=S2, oldStore=S1}.
     */
    override fun logFavoritedLocation(
        newStore:String,
        oldStore:String,
    ) {
        log("logFavoritedLocation", "newStore" to newStore, "oldStore" to oldStore)
    }

    override fun logUserEnteredEmailAddress(
        email:String,
    ) {
        log("logUserEnteredEmailAddress", "email" to email)
    }

    /**
     * Writes the variant id as the only key.
     */
    override fun subscribeToBackInStock(
        variantId:String,
    ) {
        log("subscribeToBackInStock", "variantId" to variantId)
    }

    /**
     * No parameters, giving "logSearchBarBlockClicked {}".
     */
    override fun logSearchBarBlockClicked() {
        log("logSearchBarBlockClicked")
    }

    /**
     * totalResults is logged as given and need not equal searchResultsList.size, for example 40
     * results with 20 listed.
     */
    override fun logProductSearch(
        searchTerm:String,
        totalResults:Int,
        searchResultsList: List<String>,
    ) {
        log("logProductSearch", "searchTerm" to searchTerm, "totalResults" to totalResults, "searchResultsList" to searchResultsList)
    }

    /**
     * Nineteen keys in declared order. The prices are Doubles, so 19.9 prints as 19.9 and null as
     * null, and wishlistItems prints as a list of WishlistItemAnalytics toString() values.
     */
    override fun logWishlistUpdated(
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
        email: String,
    ) {
        log("logWishlistUpdated", "wishlistUpdateType" to wishlistUpdateType, "wishlistUpdateSource" to wishlistUpdateSource, "wishlistUpdateSourceId" to wishlistUpdateSourceId, "wishlistType" to wishlistType, "wishlistTotalItemsCount" to wishlistTotalItemsCount, "wishlistTitle" to wishlistTitle, "wishlistId" to wishlistId, "itemWishlistTitlesList" to itemWishlistTitlesList, "itemWishlistIdsList" to itemWishlistIdsList, "productId" to productId, "variantId" to variantId, "variantOptionNames" to variantOptionNames, "variantOptionValues" to variantOptionValues, "productTitle" to productTitle, "variantName" to variantName, "variantPrice" to variantPrice, "variantCompareAtPrice" to variantCompareAtPrice, "wishlistItems" to wishlistItems, "email" to email)
    }

    /**
     * Three keys: title, id, then the source enum.
     */
    override fun logWishlistCreated(
        wishlistTitle: String,
        wishlistId: String,
        wishlistSource: WishlistSource,
    ) {
        log("logWishlistCreated", "wishlistTitle" to wishlistTitle, "wishlistId" to wishlistId, "wishlistSource" to wishlistSource)
    }

    /**
     * Logs the checkout, the cart items and the automatic discount, in that order.
     */
    override fun logAutomaticDiscountApplied(
        checkout: Checkout,
        cartItems: List<CartItem>,
        discount: Discount.AutomaticDiscount,
    ) {
        log("logAutomaticDiscountApplied", "checkout" to checkout, "cartItems" to cartItems, "discount" to discount)
    }

    /**
     * Same shape as logAutomaticDiscountApplied, but with a code discount.
     */
    override fun logManualDiscountApplied(
        checkout: Checkout,
        cartItems: List<CartItem>,
        discount: Discount.CodeDiscount,
    ) {
        log("logManualDiscountApplied", "checkout" to checkout, "cartItems" to cartItems, "discount" to discount)
    }

    /**
     * Either error code may be null; a failure with only a cart error prints
     * checkoutErrorCode=null.
     */
    override fun logDiscountFailed(
        checkout: Checkout,
        cartItems: List<CartItem>,
        discountCode: String,
        cartErrorCode: String?,
        checkoutErrorCode: String?,
    ) {
        log("logDiscountFailed", "checkout" to checkout, "cartItems" to cartItems, "discountCode" to discountCode, "cartErrorCode" to cartErrorCode, "checkoutErrorCode" to checkoutErrorCode)
    }

    /**
     * The product with the collection id and title, both non-null here.
     */
    override fun logCollectionProductClicked(
        product: ProductAnalyticsModel,
        collectionRawId: String,
        collectionTitle: String,
    ) {
        log("logCollectionProductClicked", "product" to product, "collectionRawId" to collectionRawId, "collectionTitle" to collectionTitle)
    }

    /**
     * The address arrives as one String and is written whole.
     */
    override fun logAddedShippingInfo(
        address:String,
    ) {
        log("logAddedShippingInfo", "address" to address)
    }

    /**
     * No parameters, giving "logAddedPaymentInfo {}".
     */
    override fun logAddedPaymentInfo() {
        log("logAddedPaymentInfo")
    }

    /**
     * Both badge lists are logged whole, each element by toString(); a list with no badges shows
     * [].
     */
    override fun logPurchaseCompleted(
        checkout: Checkout,
        cartRepository: CartRepositoryInterface,
        transactionId: String,
        pdpBadgesForAllProducts: List<ProductBadges>,
        plpBadgesForAllProducts: List<ProductBadges>,
    ) {
        log("logPurchaseCompleted", "checkout" to checkout, "cartRepository" to cartRepository, "transactionId" to transactionId, "pdpBadgesForAllProducts" to pdpBadgesForAllProducts, "plpBadgesForAllProducts" to plpBadgesForAllProducts)
    }

    /**
     * Logs only the checkout.
     */
    override fun logFirstPurchase(
        checkout: Checkout,
    ) {
        log("logFirstPurchase", "checkout" to checkout)
    }

    /**
     * The context, token and segment id go into the log line in that order; the context prints by
     * its toString().
     */
    override fun startIntegrations(
        context: Context,
        registrationToken: String,
        segmentId: String,
    ) {
        log("startIntegrations", "context" to context, "registrationToken" to registrationToken, "segmentId" to segmentId)
    }

    /**
     * Returns the UUID made at construction, the same string on every call.
     */
    override fun getSessionIdFromBelvirexTracker(): String = sessionId

    /**
     * Also fixed for the shared instance, so it is the same for the whole process and new in the
     * next one.
     */
    override fun getDeviceIdFromBelvirexTracker(): String = deviceId

    /**
     * Four values; notificationType is an enum and prints as its constant name.
     */
    override fun setNotificationData(
        id: String,
        notificationType: NotificationType,
        externalNotificationId: String,
        notificationSegmentId: String,
    ) {
        log("setNotificationData", "id" to id, "notificationType" to notificationType, "externalNotificationId" to externalNotificationId, "notificationSegmentId" to notificationSegmentId)
    }

    /**
     * No parameters, giving "logSignInSignUp {}".
     */
    override fun logSignInSignUp() {
        log("logSignInSignUp")
    }

    /**
     * No parameters, giving "logLoggedIn {}".
     */
    override fun logLoggedIn() {
        log("logLoggedIn")
    }

    /**
     * No parameters, giving "logLoggedOut {}".
     */
    override fun logLoggedOut() {
        log("logLoggedOut")
    }

    /**
     * Writes "clearUserData {}"; sessionId and deviceId keep their values.
     */
    override fun clearUserData() {
        log("clearUserData")
    }

    /**
     * Writes the email and the Shopify user id; neither is kept in this object.
     */
    override fun setupLoggedInUser(
        userEmail: String,
        shopifyUserId: String,
    ) {
        log("setupLoggedInUser", "userEmail" to userEmail, "shopifyUserId" to shopifyUserId)
    }

    /**
     * The Boolean prints as true or false, as in {inAppReviewHasPrompted=true}.
     */
    override fun logInApReviewPrompted(
        inAppReviewHasPrompted: Boolean,
    ) {
        log("logInApReviewPrompted", "inAppReviewHasPrompted" to inAppReviewHasPrompted)
    }

    /**
     * blockIndex is a String here, so it is written exactly as passed, for example blockIndex=3.
     */
    override fun logPdpStaticImageViewed(
        assetLink:String,
        productTitle:String,
        blockIndex:String,
        blockType: String,
    ) {
        log("logPdpStaticImageViewed", "assetLink" to assetLink, "productTitle" to productTitle, "blockIndex" to blockIndex, "blockType" to blockType)
    }

    /**
     * Five keys; the asset link and the url are separate values and both are written.
     */
    override fun logPdpVideoViewed(
        assetLink:String,
        url:String,
        productTitle:String,
        blockIndex: String,
        blockType: String,
    ) {
        log("logPdpVideoViewed", "assetLink" to assetLink, "url" to url, "productTitle" to productTitle, "blockIndex" to blockIndex, "blockType" to blockType)
    }

    /**
     * Same five keys as logPdpVideoViewed under the click name.
     */
    override fun logPdpVideoClicked(
        assetLink:String,
        url:String,
        productTitle:String,
        blockIndex: String,
        blockType: String,
    ) {
        log("logPdpVideoClicked", "assetLink" to assetLink, "url" to url, "productTitle" to productTitle, "blockIndex" to blockIndex, "blockType" to blockType)
    }

    /**
     * Same five-key shape as the video events, for a web page block.
     */
    override fun logPdpWebPageViewed(
        assetLink:String,
        url:String,
        productTitle:String,
        blockIndex: String,
        blockType: String,
    ) {
        log("logPdpWebPageViewed", "assetLink" to assetLink, "url" to url, "productTitle" to productTitle, "blockIndex" to blockIndex, "blockType" to blockType)
    }

    /**
     * Same keys as logPdpWebPageViewed under the click name.
     */
    override fun logPdpWebPageClicked(
        assetLink:String,
        url:String,
        productTitle:String,
        blockIndex: String,
        blockType: String,
    ) {
        log("logPdpWebPageClicked", "assetLink" to assetLink, "url" to url, "productTitle" to productTitle, "blockIndex" to blockIndex, "blockType" to blockType)
    }

    /**
     * collectionId takes the place of url; the other four keys match the video events.
     */
    override fun logPdpCollectionViewed(
        assetLink:String,
        collectionId:String,
        productTitle:String,
        blockIndex: String,
        blockType: String,
    ) {
        log("logPdpCollectionViewed", "assetLink" to assetLink, "collectionId" to collectionId, "productTitle" to productTitle, "blockIndex" to blockIndex, "blockType" to blockType)
    }

    /**
     * Same keys as logPdpCollectionViewed under the click name.
     */
    override fun logPdpCollectionClicked(
        assetLink:String,
        collectionId:String,
        productTitle:String,
        blockIndex: String,
        blockType: String,
    ) {
        log("logPdpCollectionClicked", "assetLink" to assetLink, "collectionId" to collectionId, "productTitle" to productTitle, "blockIndex" to blockIndex, "blockType" to blockType)
    }

    /**
     * Writes the flag, as in {isOptedOut=true}.
     */
    override fun setIsOptedOutOfTracking(
        isOptedOut: Boolean,
    ) {
        log("setIsOptedOutOfTracking", "isOptedOut" to isOptedOut)
    }

}
