/*
 * Loads the signed-in user's first name with an account menu, and the recently viewed products,
 * into two LiveData streams that the screen observes, and sends taps on menu items and products to
 * navigators. On creation it runs the account fetch and then the recently viewed fetch, one after
 * the other, in viewModelScope. The menu comes from the "account-page" page info when that gives
 * any items, and otherwise from a default list built from feature flags. Loyalty entries take
 * their image from the theme's loyalty icon. Every constructor dependency has a default, so
 * callers can pass substitutes.
 */
package co.belvirex.app.account.modules.myAccount

import android.app.Activity
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.account.modules.myAccount.recentlyViewed.RecentlyViewedUIState
import co.belvirex.app.utils.navigation.GenericNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepository
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepositoryInterface
import co.belvirex.app.utils.repositories.referral.ReferralRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepositoryInterface
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.app.utils.repositories.themes.ThemesRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.utils.DestinationProcessor
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commonservicesapi.repositories.PagesRepositoryInterface
import co.belvirex.multiplatform.models.appconfig.Image
import co.belvirex.multiplatform.models.appconfig.NavItemConfig.NavItemIcon
import co.belvirex.multiplatform.models.pages.PageInfo
import co.belvirex.multiplatform.models.themes.Source
import co.belvirex.utilities.LogHelperInterface

import androidx.annotation.VisibleForTesting
import com.belvirex.tracker.events.ProductViewSource

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.launch

/**
 * Defaults that call BelvirexBaseApplication.getInstance() are evaluated at construction, and only
 * for parameters the caller does not supply.
 */
class MyAccountViewModel(
    private val userRepository: UserRepositoryInterface = UserRepository,
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val recentlyViewedRepository: RecentlyViewedRepositoryInterface = RecentlyViewedRepository,
    private val referralRepository: ReferralRepositoryInterface = BelvirexBaseApplication.getInstance().referralFeature.referralRepository,
    private val logger: LogHelperInterface = LogHelper,
    private val subscriptionsRepository: SubscriptionsRepositoryInterface = SubscriptionsRepository,
    private val loyaltyRepository: LoyaltyRepositoryInterface = BelvirexBaseApplication.getInstance().loyaltyFeature.loyaltyRepository,
    private val pagesRepository: PagesRepositoryInterface? = BelvirexBaseApplication.getInstance().repositoryComponent.pagesRepository,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val themesRepository: ThemesRepositoryInterface = ThemesRepository,
) : ViewModel() {

    /**
     * Starts as Empty, so observers get a state before any fetch posts Loading.
     */
    val myAccountUIStateLiveData = MutableLiveData<MyAccountUIState>(MyAccountUIState.Empty)
    val recentlyViewedUIStateLiveData = MutableLiveData<RecentlyViewedUIState>(RecentlyViewedUIState.Empty)

    /**
     * The recently viewed fetch starts only after the account fetch returns, so an exception from
     * getUser or the page lookup skips it and leaves the account state at Error.
     * fetchRecentlyViewedList catches its own exceptions, so this catch mainly covers the first
     * call.
     */
    init {
        viewModelScope.launch {
            try {
                fetchUserWithAccountOptions()
                fetchRecentlyViewedList()
            } catch (e: Exception) {
                logger.logError(with(LogHelper) { this@launch.getTAG() }, e.localizedMessage, e)
                myAccountUIStateLiveData.postValue(MyAccountUIState.Error)
            }
        }
    }

    @VisibleForTesting
    suspend fun fetchUserWithAccountOptions() {
        // postValue can be called off the main thread, but values posted close together can be
        // merged, so an observer may see only the final state and never Loading.
        myAccountUIStateLiveData.postValue(MyAccountUIState.Loading)

        val user = userRepository.getUser()
        // With no user, the menu is never built and the screen gets Error instead.
        if (user == null) {
            logger.logError(with(LogHelper) { this@MyAccountViewModel.getTAG() }, "user was null")
            myAccountUIStateLiveData.postValue(MyAccountUIState.Error)
            return
        }

        // Defaults are used when the pages repository is null, when the page is not an Account
        // page, or when its menu is null or empty.
        val options = getAccountOptions().ifEmpty { getDefaultAccountOptions() }
        val state = MyAccountUIState.Success(user.firstName, options)
        myAccountUIStateLiveData.postValue(state)
    }

    @VisibleForTesting
    suspend fun getAccountOptions(): ImmutableList<NavItemIcon> {
        // The safe cast turns any other PageInfo subtype, or a null result, into null.
        val pageInfo = pagesRepository?.getPageInfoByType("account-page") as? PageInfo.Account
        // Only items whose destination resolves to the loyalty route are rebuilt, and the rest
        // pass through as they are.
        return pageInfo?.menu.orEmpty().map { item -> mapLoyaltyIcon(item) }.toPersistentList()
    }

    /**
     * The override replaces the option's internal icon name and is used for the loyalty icon URL.
     */
    private fun toNavItemIcon(option: AccountMenuOption, internalIconNameOverride: String? = null): NavItemIcon {
        return NavItemIcon(
            title = resourceRepository.getString(option.titleRes),
            image = Image(Image.ImageType.INTERNAL, internalIconNameOverride ?: option.internalIconName),
            destination = option.destination,
        )
    }

    /**
     * Orders always comes first, then any enabled entries in a fixed order. For example, with
     * referral off, loyalty and wishlist on, and subscriptions shown on web, the list is Orders,
     * Loyalty rewards, Wishlists, Subscriptions web.
     */
    @VisibleForTesting
    fun getDefaultAccountOptions(): ImmutableList<NavItemIcon> {
        val options = mutableListOf<NavItemIcon>()
        options.add(toNavItemIcon(AccountMenuOption.ORDERS))

        if (referralRepository.isEnabled) {
            options.add(toNavItemIcon(AccountMenuOption.CONTACT_SHARING))
        }

        if (loyaltyRepository.isEnabled) {
            // With no theme source, the entry keeps an internal image named by the option. With a
            // source, mapLoyaltyIcon rebuilds the image from the source's type, but only if the
            // option's destination resolves to "loyalty".
            val loyaltySource = themesRepository.getLoyaltyIcon()?.data?.source
            options.add(
                toNavItemIcon(
                    option = AccountMenuOption.LOYALTY_REWARDS,
                    internalIconNameOverride = loyaltySource?.url
                ).let { if (loyaltySource != null) mapLoyaltyIcon(it) else it }
            )
        }

        if (wishlistRepository.isWishlistEnabled()) {
            options.add(toNavItemIcon(AccountMenuOption.WISHLISTS))
        }

        if (subscriptionsRepository.isEnabled) {
            // Only one of the two subscription entries is added, chosen by showSubscriptionsOnWeb.
            if (subscriptionsRepository.showSubscriptionsOnWeb) {
                options.add(toNavItemIcon(AccountMenuOption.SUBSCRIPTIONS_WEB))
            } else {
                options.add(toNavItemIcon(AccountMenuOption.SUBSCRIPTIONS))
            }
        }

        return options.toPersistentList()
    }

    /**
     * Map the loyalty icon to the account menu item
     */
    private fun mapLoyaltyIcon(navItem: NavItemIcon): NavItemIcon {
        // A null destination compares null against "loyalty", which is false, so the item is
        // returned unchanged.
        return if (navItem.destination?.let { DestinationProcessor(it).toRoute() } == "loyalty") {
            val loyaltySource = themesRepository.getLoyaltyIcon()?.data?.source

            // The type is INTERNAL only for an INTERNAL source. Any other source, and a missing
            // loyalty icon, gives WEB, and in the missing case the URL is null.
            NavItemIcon(
                title = navItem.title,
                image = Image(if (loyaltySource?.type == Source.Type.INTERNAL) Image.ImageType.INTERNAL else Image.ImageType.WEB, loyaltySource?.url),
                destination = navItem.destination
            )
        } else {
            navItem
        }
    }

    /**
     * A click on an option with no destination does nothing. The contact-sharing route casts
     * context to Activity, so it needs an Activity context.
     */
    fun onAccountOptionClicked(context: Context, option: NavItemIcon) {
        option.destination?.let { dest ->
            if (DestinationProcessor(dest).toRoute() == "contact-sharing") {
                BelvirexBaseApplication.getInstance().referralFeature.referralNavigator.navigateToReferralActivity(context as Activity)
            } else {
                GenericNavigator.navigateToDestination(context, dest)
            }
        }
    }

    @VisibleForTesting
    suspend fun fetchRecentlyViewedList() {
        // Failures here post only the recently viewed Error and leave the account state untouched.
        try {
            recentlyViewedUIStateLiveData.postValue(RecentlyViewedUIState.Loading)

            val recentlyViewedItems = recentlyViewedRepository.getItems()
            // An empty result posts Empty instead of Success with an empty list.
            if (recentlyViewedItems.isEmpty()) {
                recentlyViewedUIStateLiveData.postValue(RecentlyViewedUIState.Empty)
            } else {
                recentlyViewedUIStateLiveData.postValue(RecentlyViewedUIState.Success(recentlyViewedItems))
            }
        } catch (e: Exception) {
            logger.logError(with(LogHelper) { this@MyAccountViewModel.getTAG() }, "Failed to load most recently viewed products", e)
            recentlyViewedUIStateLiveData.postValue(RecentlyViewedUIState.Error)
        }
    }

    /**
     * Opens product details tagged with the account recently viewed block as its view source,
     * passing the stored variant id.
     */
    fun onRecentlyViewedProductClicked(context: Context, productWithVariantId: ProductWithVariantId) {
        ProductDetailsNavigator.openProductDetails(
            context,
            ProductViewSource.account_recently_viewed_block,
            productWithVariantId.product,
            productWithVariantId.variantId
        )
    }
}
