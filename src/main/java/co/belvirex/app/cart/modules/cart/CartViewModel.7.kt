package co.belvirex.app.cart.modules.cart

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.cart.modules.cartcustomblocks.CartCustomBlocksCacheInterface
import co.belvirex.app.cart.modules.cartcustomblocks.CartCustomBlocksMapper
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutType
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkoutrouting.CheckoutRoutingRepository
import co.belvirex.app.utils.repositories.giftengine.GiftEngineRepository
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface
import co.belvirex.app.utils.repositories.themes.ThemesRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.CheckoutCreationException
import co.belvirex.app.utils.usecases.checkout.GetCheckoutDestinationUseCase
import co.belvirex.commondomain.enums.payment.PaymentType
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commonservicesapi.repositories.PagesRepositoryInterface
import co.belvirex.commonui.pokos.CartCustomBlock
import co.belvirex.commonui.pokos.CartCustomHeader
import co.belvirex.commonui.pokos.CartPage
import co.belvirex.multiplatform.models.pages.PageInfo
import co.belvirex.multiplatform.models.pages.cart.CartPageSettings
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import com.belvirex.tracker.events.CustomBlockLocation
import com.belvirex.tracker.events.StaticPosition
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class CartViewModel(
    var logger: LogHelperInterface,
    val cartRepository: CartRepositoryInterface,
    private val belvirexConfiguration: BelvirexConfigurationInterface,
    private val checkoutRoutingRepository: CheckoutRoutingRepository,
    val loyaltyRepository: LoyaltyRepositoryInterface,
    private val analyticsHelper: AnalyticsInterface,
    private val giftEngineRepository: GiftEngineRepository,
    private val getCheckoutDestinationUseCase: GetCheckoutDestinationUseCase,
    private val cartCustomBlocksCache: CartCustomBlocksCacheInterface,
    private val cartCustomBlocksMapper: CartCustomBlocksMapper,
    private val pagesRepository: PagesRepositoryInterface?,
    private val themesRepository: ThemesRepositoryInterface,
) : ViewModel() {

    private val hideCartImageBannerLiveData = SingleLiveEvent<Boolean>()
    val checkoutCreationErrorLiveData = MutableLiveData<Int>()

    private val startLoginLiveEvent = SingleLiveEvent<PaymentType>()

    private val showPaymentOptionsLiveEvent = SingleLiveEvent<List<PaymentType>>()

    val shouldShowMyRewardsButton = MutableLiveData(false)

    val showCartCustomHeaderLiveData = SingleLiveEvent<CartCustomBlock>()

    private fun checkCheckoutOptions(checkout: Checkout) {
        val checkoutOptions = checkoutRoutingRepository.getCheckoutOptions()

        if (checkoutOptions.size > 1) {
            showPaymentOptionsLiveEvent.postValue(checkoutRoutingRepository.getPaymentOptions())
        } else {
            checkoutOptions.firstOrNull()?.paymentType?.let {
                analyticsHelper.logCheckoutCreatedV2(checkout, CheckoutType.getFromPaymentType(it))

                checkIfSignInIsRequired(
                    paymentType = it
                )
            }
        }
    }

    private fun checkIfSignInIsRequired(paymentType: PaymentType) {
        when (checkoutRoutingRepository.getShouldSignIn()) {
            true -> startLoginLiveEvent.postValue(paymentType)
            false -> postStartCheckout(paymentType)
        }
    }

    private fun postStartCheckout(paymentType: PaymentType) {
        viewModelScope.launch {
            val navigation = getCheckoutDestinationUseCase(paymentType)
            startCheckoutLiveEvent.postValue(navigation)
        }
    }

    private fun isVariantInvalidException(exception: Exception): Boolean {
        return exception.message?.equals("Variant is invalid", ignoreCase = true).orFalse()
    }

    /**
     * Checkout Creation Error Handling
     */
    private fun onError(exception: Exception) {
        if (exception is CheckoutCreationException) {
            logger.logError(exception.tag, exception.localizedMessage, exception)
        } else {
            logger.logError("Checkout Creation", exception.localizedMessage, exception)
        }

        // Handling for when variants are no longer available: reload the cart
        if (isVariantInvalidException(exception)) {
            viewModelScope.launch {
                cartRepository.initCart()
            }
        }

        val errorMessageStringRes: Int? = when {
            // Throttling related errors
            exception is CheckoutCreationException.CheckoutThrottleTimedOut || exception is CheckoutCreationException.CheckoutThrottleQueueFailure -> R.string.cart_throttle_failure
            // No network connection errors
            exception is CheckoutCreationException.NetworkUnreachableException -> R.string.cart_no_internet_connection
            isVariantInvalidException(exception) -> R.string.cart_variant_not_available
            // Generic errors
            exception is CheckoutCreationException.GenericException || exception is UserException || exception is CheckoutCreationException.CheckoutThrottleQueueTokenNotFound -> R.string.cart_error_generic_checkout_creation
            else -> null
        }

        // This could potentially return null if the Exception type is not accounted for
        errorMessageStringRes?.let {
            checkoutCreationErrorLiveData.postValue(it)
        }
    }

    /**
     * Rewards
     */
    private fun setupLoyaltyRewards() {
        val loyaltyIcon = themesRepository.getLoyaltyIcon()
        val data = loyaltyIcon?.data
        val themeOptions = belvirexConfiguration.getThemeOptions()

        val hideOnCartLoyalty = (data?.let { it.hideOnCart == true && it.source != null }).orFalse()
        val isLoyaltyEnabled = (themeOptions?.hideCheckoutLoyaltyIcon != true) && !hideOnCartLoyalty

        when (isLoyaltyEnabled) {
            true -> {
                viewModelScope.launch {
                    loyaltyRepository.canRedeemRewards
                        .filterNotNull()
                        .collect { canRedeemRewards ->
                            shouldShowMyRewardsButton.postValue(canRedeemRewards)
                        }
                }
            }

            else -> {
                shouldShowMyRewardsButton.value = false
            }
        }
    }

    /**
     * Banners
     */
    private fun setupCartBanners() {
        if (cartRepository.products.isEmpty()) {
            hideCartImageBannerLiveData.postValue(true)
        }

        if (giftEngineRepository.isEnabled()) {
            setupGiftEngine()
        }

        getCartPage()
    }

    /**
     * Cart Custom Blocks
     */
    private fun getCartPage() {
        viewModelScope.launch {
            val cartPage = cartCustomBlocksMapper.mapBlocksToPage(
                getCartCustomBlockResponse(),
                cartCustomBlocksCache.getVariables()
            )
            showCustomBlocks(cartPage)
        }
    }

    private suspend fun getCartCustomBlockResponse(): CartPageSettings? {
        return try {
            val pageInfo =
                pagesRepository?.let { (it.getPageInfoByType("cart-page") as? PageInfo.Cart) }
            pageInfo?.cartPageSettings
        } catch (e: Exception) {
            logger.logError(LogHelper.getTAG(this), e.message, e)
            null
        }
    }

    private fun showCustomBlocks(blocksPage: CartPage?) {
        blocksPage?.let {
            showCustomHeader(it.cartCustomHeader)
            showTrailingProductListItem(it.cartCustomProductsList)
        }
    }

    private fun showCustomHeader(cartCustomHeader: CartCustomHeader) {
        val parentBlock = cartCustomHeader.trailingCartCustomBlocks.firstOrNull()
        parentBlock?.let {
            safeLet(it.customBlockId, it.sourceUrl) { safeBlockId, safeSourceUrl ->
                analyticsHelper.logCustomBlockViewed(
                    safeBlockId,
                    safeSourceUrl,
                    0,
                    CustomBlockLocation.cart,
                    StaticPosition.above_products
                )
            }
            showCartCustomHeaderLiveData.postValue(it)
        }
    }
}
