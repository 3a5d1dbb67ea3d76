/*
 * Turns the configured product-detail blocks into view items for one product, and rebuilds the
 * parts that depend on the selected options when that selection changes. map fetches the block
 * list and drops blocks through shouldIncludeBlock. convert then sends each block by subtype to a
 * build method. Many builders return an item straight away with an empty list or null content and
 * queue a suspending loader on pdpBlocksStateUpdater. That loader returns a PDPPayload with the
 * real data, and callers hand the built items and a LiveData to beginSync, which passes both to
 * the same updater. buildSelectedProductOptionsChangedPayload recomputes prices, availability,
 * option lists and gallery images for a new selection. The countdown timer state lives in
 * countdownTimerStateHolder, which is shared by buildCountdownTimer, syncCountdownTimer and
 * cancelCountdownTimer.
 */
package co.belvirex.app.productdetails.utils.helpers

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.models.productoption.ColoredProductOption
import co.belvirex.app.models.productoption.ProductOption
import co.belvirex.app.models.productoption.ProductOptionValue
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.models.promobanner.PromoBannerPosition
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.models.vendor.VendorLogoLocation
import co.belvirex.app.productdetails.models.productoptions.SisterProductOption
import co.belvirex.app.productdetails.utils.enums.ProductAvailabilityType
import co.belvirex.app.productdetails.utils.enums.ProductOptionType
import co.belvirex.app.productdetails.utils.pokos.DisplayTag
import co.belvirex.app.productdetails.utils.pokos.PDPBlockState
import co.belvirex.app.productdetails.utils.pokos.viewitems.CountdownTimerViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.CustomBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.GalleryViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ImageBannerViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.InstallmentProviderViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.LinkViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PaymentViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductDescriptionViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductInfoViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductTagsViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductVideoViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PromoBannerViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.RecentlyViewedViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.RelatedProductsViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ReviewsViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ShareViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.SubscriptionViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.UGCViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.UnknownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.VideoBannerViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.VariantSelectionDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.VariantSelectionInlineViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionInlineViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueInlineViewItem
import co.belvirex.app.productdetails.utils.repositories.blocks.PDPBlocksRepository
import co.belvirex.app.productdetails.utils.repositories.blocks.PDPBlocksRepositoryInterface
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.productdetailsmodels.models.blocks.DisplayMethod
import co.belvirex.app.productdetailsmodels.models.blocks.ImageBannerDestination
import co.belvirex.app.productdetailsmodels.models.blocks.InstallmentProviderVendor
import co.belvirex.app.productdetailsmodels.models.blocks.LinkSourceType
import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock
import co.belvirex.app.utils.extensions.combineBlockVariablesIntoNewFlow
import co.belvirex.app.utils.extensions.shopify.getAvailableSelectedOptions
import co.belvirex.app.utils.extensions.shopify.getAvailableVariants
import co.belvirex.app.utils.extensions.shopify.getCollectionHandles
import co.belvirex.app.utils.extensions.shopify.getDynamicProductSettingsGalleryFilterImagesUrls
import co.belvirex.app.utils.extensions.shopify.getFormattedTitle
import co.belvirex.app.utils.extensions.shopify.getImageUrl
import co.belvirex.app.utils.extensions.shopify.getImagesObjects
import co.belvirex.app.utils.extensions.shopify.getShopUrl
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.extensions.shopify.hasOnlyOneVariant
import co.belvirex.app.utils.extensions.shopify.isAvailableForSale
import co.belvirex.app.utils.helpers.PriceHelper
import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolder
import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolderInterface
import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelper
import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelperInterface
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.installmentpayments.InstallmentPaymentRepository
import co.belvirex.app.utils.repositories.installmentpayments.InstallmentPaymentRepositoryInterface
import co.belvirex.app.utils.repositories.productoptions.ProductOptionsRepository
import co.belvirex.app.utils.repositories.productoptions.ProductOptionsRepositoryInterface
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.app.utils.repositories.themes.ThemesRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.vendor.DynamicVendorLogosRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.commonandroid.extensions.strings.getAsColor
import co.belvirex.commondomain.enums.payment.PaymentType
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.commondomain.interfaces.GetVersionSupportUseCaseInterface
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.models.ugc.UGCItem
import co.belvirex.commondomain.productbadges.network.response.ProductBadge
import co.belvirex.commondomain.usecases.GetVersionSupportUseCase
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commonui.pokos.ProductBadges
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.intersectIgnoreCase
import co.belvirex.utilities.extensions.kotlin.isNotNull
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.orTrue
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import co.belvirex.utilities.extensions.kotlin.strings.equalsToAny
import com.shopify.buy3.Storefront.Product
import com.shopify.buy3.Storefront.ProductVariant
import com.shopify.graphql.support.ID
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.StateFlow

/**
 * Each dependency defaults to an app-wide object or a fresh instance, and any of them can be
 * replaced through the constructor. The defaults are evaluated once, when the mapper is
 * constructed. So isProductRecommendationsEnabled and belvirexBaseApplication keep the values they
 * had at that moment. The default pdpCountdownTimerHelper is built from the belvirexConfiguration
 * argument given to this same constructor, not from the global object.
 */
class PDPBlockViewMapper(
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val installmentPaymentRepository: InstallmentPaymentRepositoryInterface = InstallmentPaymentRepository,
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val pdpBlocksRepository: PDPBlocksRepositoryInterface = PDPBlocksRepository(),
    private val integrationHelper: IntegrationHelper = IntegrationHelper,
    private val priceHelper: PriceHelper = PriceHelper,
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val userRepository: UserRepositoryInterface = UserRepository,
    private val promoEngineRepository: PromoEngineRepository = PromoEngineRepository,
    private val productOptionsRepository: ProductOptionsRepositoryInterface = ProductOptionsRepository(),
    private val pdpBlocksStateUpdater: PDPBlocksStateUpdater = PDPBlocksStateUpdater(),
    private val countdownTimerStateHolder: CountdownTimerStateHolderInterface = CountdownTimerStateHolder(),
    private val pdpCountdownTimerHelper: PDPCountdownTimerHelperInterface = PDPCountdownTimerHelper(belvirexConfiguration),
    private val isProductRecommendationsEnabled: Boolean = BelvirexBaseApplication.getInstance().productRecommendationsFeature?.isEnabled.orFalse(),
    private val dynamicVendorLogosRepository: DynamicVendorLogosRepository = DynamicVendorLogosRepository(),
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val logger: LogHelperInterface = LogHelper,
    private val belvirexBaseApplication: BelvirexBaseApplication = BelvirexBaseApplication.getInstance(),
    private val getVersionSupportUseCase: GetVersionSupportUseCaseInterface = GetVersionSupportUseCase(),
    private val themesRepository: ThemesRepositoryInterface = ThemesRepository
) {

    // Read once at construction, so later configuration changes are not seen by this instance. A
    // null anywhere in the settings chain counts as disabled. buildPaymentBlock uses it to decide
    // whether to swap the payment buttons for their custom replacement block.
    private val customAddToCartEnabled =
        belvirexConfiguration.settings?.settingConfig?.hasCustomAddToCart.orFalse()
    // Read once at construction, like customAddToCartEnabled. The dropdown and inline variant
    // builders use it to decide whether a custom replacement block takes the place of the native
    // selector.
    private val hasCustomVariantSelectorEnabled =
        belvirexConfiguration.settings?.settingConfig?.hasCustomVariantSelector.orFalse()

    // Filters first and converts second, so builders with side effects (queued loads) run only for
    // blocks that pass shouldIncludeBlock. Block order from the repository is kept. For example,
    // five configured blocks where the product has a blank description give four view items in the
    // same relative order. A null block list gives an empty result.
    suspend fun map(
        product: Product,
        selectedVariant: ProductVariant? = null,
        productOptionsSelectionMap: Map<String, Int>,
        isFromPlusSizeCollection: Boolean,
        galleryImageSelected: Int,
        badges: ProductBadges,
        subscriptionProduct: SubscriptionProduct?,
        variables: StateFlow<Map<String, Any>>
    ): List<PDPBlockViewItem> {
        // The repository may return null, which orEmpty turns into an empty list rather than an
        // error.
        val blocks = pdpBlocksRepository.getPDPBlocks().orEmpty().filter { pdpBlock ->
            shouldIncludeBlock(
                block = pdpBlock,
                product = product,
                subscriptionProduct = subscriptionProduct
            )
        }
        // Blocks are converted one after another inside this coroutine, because convert is
        // suspending for the custom-block and variant-selector cases.
        return blocks.map { pdpBlock ->
            convert(
                pdpBlock = pdpBlock,
                product = product,
                selectedVariant = selectedVariant,
                productOptionsSelectionMap = productOptionsSelectionMap,
                isFromPlusSizeCollection = isFromPlusSizeCollection,
                galleryImageSelected = galleryImageSelected,
                badges = badges,
                subscriptionProduct = subscriptionProduct,
                variables = variables
            )
        }
    }

    // Dispatches on the block subtype and passes each builder only the inputs it needs. Any
    // subtype without a branch becomes an UnknownViewItem that keeps only the block id, so no
    // block is dropped at this stage. Reviews need no builder and are created inline from the id.
    internal suspend fun convert(
        pdpBlock: PDPBlock,
        product: Product,
        selectedVariant: ProductVariant? = null,
        productOptionsSelectionMap: Map<String, Int>,
        isFromPlusSizeCollection: Boolean,
        galleryImageSelected: Int,
        badges: ProductBadges,
        subscriptionProduct: SubscriptionProduct?,
        variables: StateFlow<Map<String, Any>>
    ): PDPBlockViewItem {
        // Computed once per converted block from the product's collection handles, but only the
        // Gallery branch consumes it. It stays null when the promo engine is disabled, so the
        // gallery then gets no overlay banner.
        val promoBannerConfig = if (promoEngineRepository.isEnabled()) {
            promoEngineRepository.getPromoConfig(product.getCollectionHandles())
        } else {
            null
        }

        // The ProductInfo branch gets the badge list's below badge, and the Gallery branch gets
        // the top and bottom badges. The InstallmentProvider branch receives the selected variant
        // under the name variant.
        return when (pdpBlock) {
            is PDPBlock.ProductInfo -> buildProductInfo(
                pdpBlock.id,
                product,
                selectedVariant,
                badges.below
            )

            is PDPBlock.PaymentButtons -> buildPaymentBlock(
                block = pdpBlock,
                product = product,
                selectedVariant = selectedVariant,
                subscriptionProduct = subscriptionProduct,
                variables = variables
            )

            is PDPBlock.InstallmentProvider -> buildInstallmentProviderBlock(
                pdpBlock = pdpBlock,
                product = product,
                variant = selectedVariant
            )

            is PDPBlock.ProductDescription -> buildProductDescription(
                pdpBlock,
                product.descriptionHtml
            )

            is PDPBlock.Share -> buildShareBlock(pdpBlock.id, product.getShopUrl())
            is PDPBlock.ImageBanner -> buildImageBanner(pdpBlock, product)
            is PDPBlock.Link -> buildLink(pdpBlock)
            is PDPBlock.ProductTags -> buildProductTags(pdpBlock, product.tags)
            is PDPBlock.Gallery -> buildGallery(
                pdpBlock.id,
                product,
                isFromPlusSizeCollection,
                galleryImageSelected,
                promoBannerConfig,
                badges.top,
                badges.bottom,
                selectedVariant
            )

            is PDPBlock.VideoBanner -> buildVideoBanner(pdpBlock, product)
            is PDPBlock.VariantSelectionDropdown -> buildVariantSelectionDropdown(
                block = pdpBlock,
                product = product,
                productOptionsSelectionMap = productOptionsSelectionMap,
                subscriptionProduct = subscriptionProduct,
                variables = variables
            )

            is PDPBlock.VariantSelectionInline -> buildVariantSelectionInline(
                id = pdpBlock.id,
                product = product,
                productOptionsSelectionMap = productOptionsSelectionMap,
                replacementBlock = pdpBlock.replacement,
                subscriptionProduct = subscriptionProduct,
                variables = variables
            )

            is PDPBlock.RecentlyViewed -> buildRecentlyViewed(pdpBlock.id, product.id)
            is PDPBlock.ProductVideo -> buildProductVideo(pdpBlock.id, product)
            is PDPBlock.Reviews -> ReviewsViewItem(pdpBlock.id)
            is PDPBlock.UGC -> buildUGC(pdpBlock, product)
            is PDPBlock.RelatedProducts -> buildRelatedProducts(pdpBlock, product)
            is PDPBlock.Subscription -> buildSubscription(pdpBlock.id, product, subscriptionProduct)
            is PDPBlock.SisterProducts -> buildSisterProducts(pdpBlock.id, product)
            is PDPBlock.CountdownTimer -> buildCountdownTimer(pdpBlock, product)
            is PDPBlock.CustomBlock -> buildCustomBlock(pdpBlock, variables)
            else -> UnknownViewItem(pdpBlock.id)
        }
    }

    // Works in two stages: a shared tag gate, then a rule for the block type. Example: block tags
    // ["sale"] with product tags ["SALE", "new"] pass the gate because matching ignores case. A
    // ProductDescription block is then kept only if the description is not blank. The payment and
    // variant builders also call this for their replacement CustomBlock, so a replacement is shown
    // only when it passes the same rules.
    fun shouldIncludeBlock(
        block: PDPBlock,
        product: Product,
        subscriptionProduct: SubscriptionProduct?
    ): Boolean {
        // Blocks with no tags are always visible here. Tagged blocks need at least one tag in
        // common with the product.
        val includedByTag = visibleByTag(block.tags, product.tags)

        // Returns early so that the type rules, some of which call repositories, never run for
        // blocks hidden by tags.
        if (!includedByTag) {
            return false
        }

        // The variant selectors and payment buttons are kept only when there is no valid future
        // countdown date. The CountdownTimer block is kept only when there is one. So for any
        // product, the timer and the purchase controls never appear together. Types without a
        // branch are always kept.
        return when (block) {
            is PDPBlock.InstallmentProvider -> installmentPaymentRepository.shouldShowInstallmentPay(
                block.showInstallmentPayWhenDefaultCurrencySelected
            )

            is PDPBlock.ProductDescription -> !product.descriptionHtml.isNullOrBlank()

            is PDPBlock.ProductTags -> {
                // Combines the block's plain product tags with the tags behind every custom tag
                // entry. The block is shown only when at least one of them is on the product, and
                // those are the only tags buildProductTags can display.
                val blockTags = block.productTags + block.customTags.flatMap { it.tags }
                hasAnyTag(blockTags, product.tags)
            }

            is PDPBlock.Subscription -> hasSubscriptions(subscriptionProduct)
            is PDPBlock.SisterProducts -> hasAnyValidSisterProduct(product)
            is PDPBlock.CountdownTimer -> pdpCountdownTimerHelper.hasValidFutureMetafieldDate(product)
            is PDPBlock.VariantSelectionDropdown,
            is PDPBlock.VariantSelectionInline,
            is PDPBlock.PaymentButtons -> hasExpiredOrNoCountdownTimer(product)

            is PDPBlock.RelatedProducts -> isProductRecommendationsEnabled
            is PDPBlock.UGC -> isUGCEnabled()
            is PDPBlock.CustomBlock -> isCustomBlockEnabled(block)
            else -> true
        }
    }

    // Delegates to detach on the one updater that every addToQueue call in this mapper uses.
    fun cancelAsyncRequests() {
        pdpBlocksStateUpdater.detach()
    }

    // Cancels through the shared holder, the same one buildCountdownTimer and syncCountdownTimer
    // compute with.
    fun cancelCountdownTimer() {
        countdownTimerStateHolder.cancelCountdownTimer()
    }

    // True only when a subscription product was supplied. The Subscription block and its discount
    // text depend on this.
    private fun hasSubscriptions(subscriptionProduct: SubscriptionProduct?): Boolean =
        subscriptionProduct.isNotNull()

    // Case-insensitive any-match across both lists. If either list is empty the result is false,
    // which is why visibleByTag checks for empty block tags first.
    private fun hasAnyTag(blockTags: List<String>, productTags: List<String>): Boolean =
        productTags.any { productTag -> blockTags.any { it.equals(productTag, ignoreCase = true) } }

    // Example: block tags [] gives true for any product. Block tags ["Summer"] against product
    // tags ["summer"] also gives true. Block tags ["Summer"] against ["winter"] gives false.
    private fun visibleByTag(blockTags: List<String>, productTags: List<String>): Boolean =
        blockTags.isEmpty() || hasAnyTag(blockTags, productTags)

    // Asks the repository for the sister option just to test it for null. buildSisterProducts asks
    // again when it builds the item.
    private fun hasAnyValidSisterProduct(product: Product): Boolean =
        pdpBlocksRepository.getSisterProductOption(product).isNotNull()

    // The inverse of the check that gates the CountdownTimer block, which keeps the two groups of
    // blocks mutually exclusive.
    private fun hasExpiredOrNoCountdownTimer(product: Product) =
        !pdpCountdownTimerHelper.hasValidFutureMetafieldDate(product)

    // Passes the block's own version and a fixed version string to the version-support use case.
    // Its boolean result alone decides whether the custom block is included.
    private fun isCustomBlockEnabled(customBlock: PDPBlock.CustomBlock) =
        getVersionSupportUseCase.invoke(customBlock.version, "1.7.0")

    // Read each time it is called, so it follows the repository's current value rather than a
    // cached one.
    private fun isUGCEnabled() = pdpBlocksRepository.isUGCEnabled

    // Builds a new flow from the screen-wide variables plus this block's available integrations
    // and config. The scope wraps the calling coroutine's context and so shares its Job. Work the
    // extension starts in that scope is cancelled together with the calling coroutine.
    suspend fun buildCustomBlock(block: PDPBlock.CustomBlock, variables: StateFlow<Map<String, Any>>) =
        CustomBlockViewItem(
            id = block.id,
            blockId = block.blockId,
            url = block.url,
            multiplier = block.multiplier,
            variables = variables.combineBlockVariablesIntoNewFlow(
                block.availableIntegrations,
                block.blockConfig,
                CoroutineScope(coroutineContext)
            )
        )

    // Returns at once with the title, prices and vendor logo. Review data is loaded later through
    // the updater queue and delivered as a ReviewsLoaded payload.
    internal fun buildProductInfo(
        id: String,
        product: Product,
        variant: ProductVariant?,
        productBadge: ProductBadge?
    ): ProductInfoViewItem {
        // The price helper receives both values, so a null variant leaves the choice of price
        // source to the helper.
        val itemPrice = priceHelper.getItemPrice(variant, product)

        // The lambda runs later on the updater. It captures product, so the reviews match the
        // product this item was built for.
        pdpBlocksStateUpdater.addToQueue {
            val productReview = pdpBlocksRepository.getReviews(product)
            val productWithReview =
                productReview?.let { ProductWithReview(product, it) }
            // A missing review response counts as zero reviews.
            val numberReviews = productReview?.total.orZero()
            // Needs both a response and a positive total. A response with total 0 gives hasReviews
            // false, and so does no response at all.
            val hasReviews = (productReview != null) && (numberReviews > 0)
            val averageRating = productReview?.averageRating

            PDPPayload.ReviewsLoaded(
                productWithReview,
                hasReviews,
                averageRating,
                numberReviews
            )
        }

        return ProductInfoViewItem(
            id,
            product.getFormattedTitle(),
            itemPrice.currentPriceAsCurrency(),
            itemPrice.hasDiscount(),
            itemPrice.originalPriceAsCurrency(),
            itemPrice.priceColor,
            false,
            null,
            0,
            dynamicVendorLogosRepository.getLogoForLocation(product, VendorLogoLocation.PRODUCT_DETAILS),
            dynamicVendorLogosRepository.isEnabled,
            productBadge
        )
    }

    // A replacement custom block wins when custom add to cart is enabled and the replacement
    // passes shouldIncludeBlock. Otherwise availability is worked out in one of three ways.
    // Example: no variant selected, three variants, one of them available, so getAvailableVariants
    // is not empty and the item is AVAILABLE.
    suspend fun buildPaymentBlock(
        block: PDPBlock.PaymentButtons,
        product: Product,
        selectedVariant: ProductVariant?,
        subscriptionProduct: SubscriptionProduct?,
        variables: StateFlow<Map<String, Any>>
    ): PDPBlockViewItem {

        // Without a replacement block, or when the check fails, the native payment buttons below
        // are built.
        block.replacement?.let {
            if (customAddToCartEnabled &&
                shouldIncludeBlock(
                    block = it,
                    product = product,
                    subscriptionProduct = subscriptionProduct
                )
            ) {
                // Returns from buildPaymentBlock itself, not just from the let lambda, because the
                // lambda is inline.
                return buildCustomBlock(it, variables)
            }
        }

        // An explicit selection wins. A product with a single variant uses that variant. Otherwise
        // any available variant is enough.
        val productHasAvailableVariant = if (selectedVariant != null) {
            // A null availability on the variant counts as not available.
            selectedVariant.isAvailableForSale().orFalse()
        } else if (product.hasOnlyOneVariant()) {
            // If the product has no variant objects, the first-element lookup gives null and the
            // result is false.
            product.getVariantsObjects()?.firstOrNull()?.isAvailableForSale().orFalse()
        } else {
            // With several variants and no selection, one available variant is enough to offer
            // purchase.
            product.getAvailableVariants().isNotEmpty()
        }

        // The add-to-cart label resource is picked by the store repository, so the label can
        // differ per store without changes here.
        return PaymentViewItem(
            block.id,
            getProductAvailabilityType(productHasAvailableVariant),
            resourceRepository.getString(ShopifyStoreRepository.getAddToCartRes()),
            getShopPayButtonEnabled(subscriptionProduct)
        )
    }

    // The button needs all three: the theme flag, no subscription item already in the cart, and no
    // subscription product for this product. Example: flag on and cart clean, but
    // subscriptionProduct present, so it is false.
    private fun getShopPayButtonEnabled(subscriptionProduct: SubscriptionProduct?): Boolean {
        val isShopPayButtonEnabled =
            belvirexConfiguration.themeOptions?.isShopPayEnabledPDP.orFalse()

        return isShopPayButtonEnabled &&
            !cartRepository.products.any { it.isSubscription } &&
            subscriptionProduct == null
    }

    // Purchase availability always wins. Next comes notify-when-available, and the fallback is out
    // of stock. Example: nothing available, the KLAVIYO integration enabled, the store not
    // excluded, and notifyWhenAvailable unset, which orTrue reads as enabled, so the result is
    // NOTIFY_WHEN_AVAILABLE.
    private fun getProductAvailabilityType(productHasAvailableVariant: Boolean): ProductAvailabilityType {
        // Klaviyo only counts when its integration is explicitly enabled
        val isKlaviyoEnabled =
            integrationHelper.getIntegration(IntegrationValues.KLAVIYO)?.enabled.orFalse()
        // Evaluated on every call, so integration changes apply the next time availability is
        // computed.
        val notifyWhenAvailableEnabled = run {
            // Compares the configured store identifier with one fixed name. Because && binds
            // tighter than ||, that store loses only the KLAVIYO route. The SAILTHRU route still
            // works for it.
            val isExcludedStore = belvirexConfiguration.app?.shopifyStore == "urbanplanet"
            val isSailthruEnabled =
                integrationHelper.getIntegration(IntegrationValues.SAILTHRU)?.enabled.orFalse()
            // Offer `notifyWhenAvailable` if Klaviyo is enabled (except for the excluded store)
            // or if Sailthru is enabled
            if (isKlaviyoEnabled && !isExcludedStore || isSailthruEnabled) {
                // An unset theme option means enabled, but an explicit false turns the feature off
                // even when an integration qualifies.
                belvirexConfiguration.themeOptions?.notifyWhenAvailable.orTrue()
            } else {
                false
            }
        }
        // An available variant can always be purchased; otherwise offer notify-when-available
        // if it is enabled, else the product is out of stock
        return when {
            // The when checks in order, so an available product never shows notify or out of
            // stock, whatever the integrations are.
            productHasAvailableVariant -> ProductAvailabilityType.AVAILABLE
            notifyWhenAvailableEnabled -> ProductAvailabilityType.NOTIFY_WHEN_AVAILABLE
            else -> ProductAvailabilityType.OUT_OF_STOCK
        }
    }

    // A null or empty block title falls back to the localized default, and a missing display
    // method falls back to MODAL. convert calls this only for blocks that passed
    // shouldIncludeBlock, which needs a non-blank description.
    fun buildProductDescription(
        pdpBlock: PDPBlock.ProductDescription,
        descriptionHtml: String
    ) = ProductDescriptionViewItem(
        pdpBlock.id,
        pdpBlock.title.takeUnless { it.isNullOrEmpty() }
            ?: resourceRepository.getString(R.string.product_details_description),
        pdpBlock.displayMethod ?: DisplayMethod.MODAL,
        descriptionHtml,
        pdpBlock.displayOnOpen
    )

    // Maps the block's vendor to a payment type, builds the text from the current price, and looks
    // up a logo by the payment method string. An unmapped vendor leaves the type null, so the text
    // is null and the method falls back through orEmpty.
    fun buildInstallmentProviderBlock(
        pdpBlock: PDPBlock.InstallmentProvider,
        product: Product,
        variant: ProductVariant?
    ): InstallmentProviderViewItem {
        // Computed first because the text, the payment method and the logo all derive from it.
        val installmentPaymentType = getInstallmentPaymentType(pdpBlock)
        val installmentProviderText =
            getInstallmentProviderText(product, variant, installmentPaymentType)
        val paymentMethod = installmentPaymentType?.paymentMethod.orEmpty()
        val installmentProviderLogo =
            installmentPaymentRepository.getInstallmentProviderLogo(paymentMethod)

        return InstallmentProviderViewItem(
            pdpBlock.id,
            installmentProviderText,
            installmentProviderLogo,
            paymentMethod
        )
    }

    // Uses the same price the product info block shows for this variant or product. It returns
    // null without asking the repository when the type is null.
    private fun getInstallmentProviderText(
        product: Product,
        variant: ProductVariant?,
        installmentPaymentType: PaymentType?
    ):
        String? {
        // Only the current price is passed on, not the original or discounted one.
        val itemPrice = priceHelper.getItemPrice(variant, product)
        return installmentPaymentType?.let {
            installmentPaymentRepository.getInstallmentProviderText(
                itemPrice.currentPrice,
                it
            )
        }
    }

    // The else branch covers a null vendor and any vendor without a mapping here, and both give
    // null.
    private fun getInstallmentPaymentType(pdpBlock: PDPBlock.InstallmentProvider) =
        when (pdpBlock.vendor) {
            InstallmentProviderVendor.QUADPAY -> PaymentType.QUAD_PAY
            InstallmentProviderVendor.AFTERPAY -> PaymentType.AFTER_PAY
            InstallmentProviderVendor.KLARNA -> PaymentType.KLARNA
            InstallmentProviderVendor.SEZZLE -> PaymentType.SEZZLE
            InstallmentProviderVendor.AFFIRM -> PaymentType.AFFIRM
            else -> null
        }

    // Missing fields get defaults: MODAL display, URL source type and a ratio of 1f. The ratio is
    // converted to Float whatever numeric type the block holds.
    fun buildLink(pdpBlock: PDPBlock.Link) =
        LinkViewItem(
            pdpBlock.id,
            pdpBlock.title,
            pdpBlock.displayMethod ?: DisplayMethod.MODAL,
            pdpBlock.sourceType ?: LinkSourceType.URL,
            pdpBlock.source,
            pdpBlock.ratioMultiplier?.toFloat() ?: 1f
        )

    // Returns an empty list straight away. The products arrive later as a RecentlyViewedLoaded
    // payload, loaded with this product's id, likely so it can be told apart from the others.
    private fun buildRecentlyViewed(id: String, productId: ID): RecentlyViewedViewItem {
        pdpBlocksStateUpdater.addToQueue {
            val recentlyViewedProducts =
                pdpBlocksRepository.getRecentlyViewedProducts(productId)
            PDPPayload.RecentlyViewedLoaded(recentlyViewedProducts)
        }

        return RecentlyViewedViewItem(
            id = id,
            products = emptyList()
        )
    }

    // The title falls back to the localized default when it is null or empty. The same
    // relationship value goes into both the queued payload and the view item. A missing grid flag
    // means a non-grid layout.
    internal fun buildRelatedProducts(pdpBlock: PDPBlock.RelatedProducts, product: Product): RelatedProductsViewItem {
        val title = pdpBlock.title.takeUnless { it.isNullOrEmpty() }
            ?: resourceRepository.getString(R.string.product_details_you_may_also_like)
        // The load uses the block's slot id and relationship, so two related-products blocks on
        // one page load separately.
        pdpBlocksStateUpdater.addToQueue {
            val relatedProductsWithReviews = pdpBlocksRepository.getRelatedProducts(
                product,
                pdpBlock.slotId,
                pdpBlock.relationship
            )
            PDPPayload.RelatedProductsLoaded(pdpBlock.relationship, relatedProductsWithReviews)
        }

        return RelatedProductsViewItem(
            pdpBlock.id,
            title,
            emptyList(),
            pdpBlock.relationship,
            pdpBlock.isGridLayout.orFalse()
        )
    }

    // Custom tags come first, in block order, and then plain product tags, capped at
    // MAX_PRODUCT_TAGS. Example: two custom entries match and two plain tags intersect, giving
    // four tags. take keeps the two custom tags and one plain tag.
    internal fun buildProductTags(block: PDPBlock.ProductTags, productTags: List<String>): ProductTagsViewItem {
        val displayTags = block.customTags
            .filter { webviewTagObject -> productTags.any { productTag -> webviewTagObject.tags.any { it.equals(productTag, ignoreCase = true) } } }
            .map {
                // Custom tags keep their display name and optional colors. A missing color stays
                // null instead of getting a default.
                DisplayTag(
                    displayName = it.displayName,
                    textColor = it.textColor?.getAsColor(),
                    backgroundColor = it.backgroundColor?.getAsColor()
                )
            }.toMutableList()

        if (displayTags.size < MAX_PRODUCT_TAGS) { // optimization, don't even compute logic below this line if max tags has been reached already
            displayTags.addAll(
                block.productTags.intersectIgnoreCase(productTags)
                    .map { DisplayTag(it) }
            )
        }

        // take enforces the cap even when addAll pushed the list past it.
        return ProductTagsViewItem(
            id = block.id,
            tags = displayTags.take(MAX_PRODUCT_TAGS)
        )
    }

    // Either returns the replacement custom block or an empty dropdown item that the queued
    // DropdownProductOptionsLoaded payload fills later.
    suspend fun buildVariantSelectionDropdown(
        block: PDPBlock.VariantSelectionDropdown,
        product: Product,
        productOptionsSelectionMap: Map<String, Int>,
        subscriptionProduct: SubscriptionProduct?,
        variables: StateFlow<Map<String, Any>>
    ): PDPBlockViewItem {
        // Check if custom variant selector is enabled and replacement block exists
        val replacement = block.replacement
        // All three must hold: the setting is on, a replacement exists, and the replacement passes
        // the same inclusion rules as any block.
        if (hasCustomVariantSelectorEnabled && replacement != null && shouldIncludeBlock(
                block = replacement,
                product = product,
                subscriptionProduct = subscriptionProduct
        )) {
            // Nothing is queued on this path, so the native dropdown options are never loaded for
            // this block.
            return buildCustomBlock(replacement, variables)
        }

        // The selection map is captured now. A later selection change is handled by
        // buildSelectedProductOptionsChangedPayload, not by this queued load.
        pdpBlocksStateUpdater.addToQueue {
            val viewItem = loadDropdownOptions(product, productOptionsSelectionMap, block.optionsToDisplayImagesInDropdown)
            viewItem
        }

        return VariantSelectionDropdownViewItem(id = block.id, productOptions = emptyList())
    }

    // Called from the queued lambda and also directly from
    // buildSelectedProductOptionsChangedPayload. Colored options take images from each value's own
    // imageUrl. Other options get images only when their name is in
    // optionsToDisplayImagesInDropdown.
    internal suspend fun loadDropdownOptions(
        product: Product,
        productOptionsSelectionMap: Map<String, Int>,
        optionsToDisplayImagesInDropdown: List<String>
    ): PDPPayload.DropdownProductOptionsLoaded {
        // One dropdown item per option, in the order the repository returns them.
        val options = pdpBlocksRepository.getProductOptions(product)
        val inlineViewItem = options.map { productOption ->
            if (productOption is ColoredProductOption) {
                buildColoredProductOptionDropdownViewItem(
                    product,
                    productOption,
                    productOptionsSelectionMap
                )
            } else {
                buildProductOptionDropdownViewItem(
                    product,
                    productOption,
                    productOptionsSelectionMap,
                    optionsToDisplayImagesInDropdown
                )
            }
        }

        return PDPPayload.DropdownProductOptionsLoaded(
            inlineViewItem
        )
    }

    // variables is nullable because buildSelectedProductOptionsChangedPayload passes null for it
    // and for replacementBlock. That path always reaches the queued native load. Either way the
    // returned item has an empty option list until a payload arrives.
    suspend fun buildVariantSelectionInline(
        id: String,
        product: Product,
        productOptionsSelectionMap: Map<String, Int>,
        replacementBlock: PDPBlock.CustomBlock? = null,
        subscriptionProduct: SubscriptionProduct?,
        variables: StateFlow<Map<String, Any>>?
    ): PDPBlockViewItem {
        // Check if custom variant selector is enabled and replacement block exists
        if (hasCustomVariantSelectorEnabled && replacementBlock != null && variables != null && shouldIncludeBlock(
                block = replacementBlock,
                product = product,
                subscriptionProduct = subscriptionProduct
        )) {
            return buildCustomBlock(replacementBlock, variables)
        }

        // The lambda captures the selection map given here, so the loaded options show that
        // selection.
        pdpBlocksStateUpdater.addToQueue {
            loadInlineOptions(product, productOptionsSelectionMap)
        }

        return VariantSelectionInlineViewItem(
            id = id,
            productOptions = emptyList()
        )
    }

    // One selected-state color is worked out per load and passed to every value of every option.
    internal suspend fun loadInlineOptions(
        product: Product,
        productOptionsSelectionMap: Map<String, Int>
    ): PDPPayload.InlineProductOptionsLoaded {
        // The theme's secondary color is used when present and parseable into a color. Otherwise
        // the black color resource is used.
        val selectedStateColor = themesRepository.getThemeColors()?.colorSecondary?.getAsColor() ?: resourceRepository.getColorInt(R.color.black)
        val options = pdpBlocksRepository.getProductOptions(product)
        // Colored and plain options differ only in productOptionType, because both inline builders
        // wrap the name the same way.
        val inlineViewItem = options.map { productOption ->
            if (productOption is ColoredProductOption) {
                buildColoredProductOptionInlineViewItem(
                    product,
                    productOption,
                    productOptionsSelectionMap,
                    selectedStateColor
                )
            } else {
                buildProductOptionInlineViewItem(
                    product,
                    productOption,
                    productOptionsSelectionMap,
                    selectedStateColor
                )
            }
        }

        return PDPPayload.InlineProductOptionsLoaded(
            inlineViewItem
        )
    }

    // region - Product Option View Items

    private fun buildColoredProductOptionDropdownViewItem(
        product: Product,
        productOption: ColoredProductOption,
        productOptionsSelectionMap: Map<String, Int>
    ): ProductOptionDropdownViewItem {
        // This builder alone uses the raw option name. The other three wrap it in the localized
        // select string. The modal opens on click only when the option has more than one value, so
        // a single value gives false.
        return ProductOptionDropdownViewItem(
            name = productOption.name,
            productOptionType = ProductOptionType.COLORED_PRODUCT,
            values = productOption.values.mapIndexed { index, productOptionValue ->
                buildProductOptionDropdownValueViewItem(
                    product,
                    productOption,
                    productOptionValue,
                    index,
                    productOptionsSelectionMap,
                    productOptionValue.imageUrl
                )

            },
            showDropdownModalOnClick = productOption.values.size > 1
        )
    }

    // Same value rule as the plain inline builder. Only productOptionType marks it as a colored
    // option.
    private fun buildColoredProductOptionInlineViewItem(
        product: Product,
        productOption: ColoredProductOption,
        productOptionsSelectionMap: Map<String, Int>,
        selectedStateColor: Int
    ): ProductOptionInlineViewItem {
        return ProductOptionInlineViewItem(
            name = resourceRepository.getString(
                R.string.product_details_select_something,
                productOption.name
            ),
            productOptionType = ProductOptionType.COLORED_PRODUCT,
            values = productOption.values.mapIndexed { index, productOptionValue ->
                buildProductOptionInlineValueViewItem(
                    product,
                    productOption,
                    productOptionValue,
                    index,
                    productOptionsSelectionMap,
                    selectedStateColor
                )

            }
        )
    }

    // The image URL is looked up for each value, which searches the variants once per value and
    // only for options listed for images.
    private fun buildProductOptionDropdownViewItem(
        product: Product,
        productOption: ProductOption,
        productOptionsSelectionMap: Map<String, Int>,
        optionsToDisplayImagesInDropdown: List<String>
    ) =
        ProductOptionDropdownViewItem(
            name = resourceRepository.getString(
                R.string.product_details_select_something,
                productOption.name
            ),
            productOptionType = ProductOptionType.PRODUCT,
            values = productOption.values.mapIndexed { index, productOptionValue ->
                buildProductOptionDropdownValueViewItem(
                    product,
                    productOption,
                    productOptionValue,
                    index,
                    productOptionsSelectionMap,
                    getProductOptionValueImageUrl(
                        product,
                        productOption.name,
                        productOptionValue.name,
                        optionsToDisplayImagesInDropdown
                    )
                )
            },
            showDropdownModalOnClick = productOption.values.size > 1
        )

    // Each value gets the same selected-state color, and selection is marked by index.
    private fun buildProductOptionInlineViewItem(
        product: Product,
        productOption: ProductOption,
        productOptionsSelectionMap: Map<String, Int>,
        selectedStateColor: Int
    ) =
        ProductOptionInlineViewItem(
            name = resourceRepository.getString(
                R.string.product_details_select_something,
                productOption.name
            ),
            productOptionType = ProductOptionType.PRODUCT,
            values = productOption.values.mapIndexed { index, productOptionValue ->
                buildProductOptionInlineValueViewItem(
                    product,
                    productOption,
                    productOptionValue,
                    index,
                    productOptionsSelectionMap,
                    selectedStateColor
                )

            }
        )

    // Selection is by position: the map stores the chosen index per option name. Example: map
    // {"Size": 1} with values [S, M, L] marks M. An option missing from the map gives null, which
    // never equals an index, so nothing is selected. Purchasability is decided by the product
    // options repository from the whole current selection.
    private fun buildProductOptionDropdownValueViewItem(
        product: Product,
        productOption: ProductOption,
        productOptionValue: ProductOptionValue,
        productOptionValueIndex: Int,
        productOptionsSelectionMap: Map<String, Int>,
        imageUrl: String?
    ) =
        ProductOptionValueDropdownViewItem(
            name = productOptionValue.name,
            isSelected = productOptionsSelectionMap[productOption.name] == productOptionValueIndex,
            isAvailableForPurchase = productOptionsRepository.isProductOptionValueAvailableForPurchase(
                product,
                productOptionValue,
                productOption,
                productOptionsSelectionMap
            ),
            imageUrl = imageUrl
        )

    // Same index-based selection rule as the dropdown value. colorInt is always the shared
    // selected-state color, not a per-value color.
    private fun buildProductOptionInlineValueViewItem(
        product: Product,
        productOption: ProductOption,
        productOptionValue: ProductOptionValue,
        productOptionValueIndex: Int,
        productOptionsSelectionMap: Map<String, Int>,
        selectedStateColor: Int
    ) =
        ProductOptionValueInlineViewItem(
            name = productOptionValue.name,
            isSelected = productOptionsSelectionMap[productOption.name] == productOptionValueIndex,
            isAvailableForPurchase = productOptionsRepository.isProductOptionValueAvailableForPurchase(
                product,
                productOptionValue,
                productOption,
                productOptionsSelectionMap
            ),
            colorInt = selectedStateColor
        )

    // Returns null unless the option name matches a configured name, ignoring case. It then takes
    // the first variant with an available selected option whose value equals this value name,
    // case-sensitively and whatever option carries it. The result is that variant's image URL,
    // empty if the variant has no image, or null if no variant matches.
    private fun getProductOptionValueImageUrl(
        product: Product,
        optionName: String,
        optionValueName: String,
        optionsToDisplayImagesInDropdown: List<String>
    ): String? {
        return if (optionName.equalsToAny(
                *optionsToDisplayImagesInDropdown.toTypedArray(),
                ignoreCase = true
            )
        ) {
            // Variants are searched in product order, so the first matching variant decides the
            // image.
            product
                .getVariantsObjects()
                .orEmpty()
                .firstOrNull { variant ->
                    variant.getAvailableSelectedOptions().any { it.value == optionValueName }
                }
                ?.let { variant -> variant.image?.url.orEmpty() }
        } else {
            null
        }
    }

    // endregion

    fun buildShareBlock(id: String, productUrl: String) = ShareViewItem(
        id = id,
        shareMessage = resourceRepository.getString(R.string.product_details_share_product, productUrl)
    )

    // A missing source becomes empty, a missing destination becomes Static, and a missing ratio
    // becomes 1f. The product title is carried along with the banner.
    fun buildImageBanner(pdpBlock: PDPBlock.ImageBanner, product: Product) = ImageBannerViewItem(
        id = pdpBlock.id,
        source = pdpBlock.source.orEmpty(),
        destination = pdpBlock.destination ?: ImageBannerDestination.Static,
        destinationSource = pdpBlock.destinationSource,
        ratioMultiplier = pdpBlock.ratioMultiplier?.toFloat() ?: 1f,
        productTitle = product.title
    )

    // Favorites are shown when the wishlist is enabled, but favoriting is allowed only for
    // logged-in users, so the two can differ. Images come from the repository using the selected
    // variant's alt text. The promo banner appears only when its position is IMAGE_OVERLAY.
    fun buildGallery(
        id: String,
        product: Product,
        isFromPlusSizeCollection: Boolean,
        galleryImageSelected: Int,
        promoBannerConfig: PromoBannerConfig?,
        productBadgeTop: ProductBadge?,
        productBadgeBottom: ProductBadge?,
        selectedVariant: ProductVariant? = null
    ): GalleryViewItem {

        // Checked first so the id conversion and wishlist lookup are skipped entirely when the
        // wishlist is off.
        val isWishlistEnabled = wishlistRepository.isWishlistEnabled()
        val isFavorited = if (isWishlistEnabled) {
            try {
                // The raw id conversion and the list lookup share the try block, so a failure in
                // either is caught.
                val productId = rawIdHelper.rawId(product)
                wishlistRepository.isProductInAnyList(productId)
            } catch (e: Exception) {
                // A failed lookup is logged and treated as not favorited, so the gallery still
                // renders.
                logger.logError(
                    LogHelper.getTAG(this),
                    "Error with computing isFavorited",
                    e
                )
                false
            }
        } else {
            false
        }

        // Null when no variant is selected or its image has no alt text. The repository then gets
        // no alt text to filter by.
        val variantAltText = selectedVariant?.image?.altText
        val productImagesUrls = pdpBlocksRepository.getImagesUrls(
            product = product,
            isFromPlusSizeCollection = isFromPlusSizeCollection,
            altText = variantAltText
        )

        // The shop-similar action follows whether photo search is enabled. A null flag reads as
        // false.
        val isPhotoSearchEnabled = belvirexBaseApplication.searchFeature.photoSearchRepository.isEnabled.orFalse()

        // Gallery filter flag from the dynamic product settings
        val isGalleryFilter = belvirexConfiguration.settings?.settingConfig
            ?.shopify?.dynamicProductSettings?.imageTagVariant?.enabled.orFalse()

        // Only affects whether favoriting is allowed, not whether the favorite control is shown.
        val isLoggedIn = userRepository.isUserLoggedIn()

        // Any other position yields no banner here. A null config also gives null.
        val promoBannerViewItem = promoBannerConfig
            ?.takeIf { it.position == PromoBannerPosition.IMAGE_OVERLAY }
            ?.let { buildPromoBannerViewItem(it) }

        return GalleryViewItem(
            id = id,
            imageUrls = productImagesUrls,
            selectedIndex = galleryImageSelected,
            showFavorites = isWishlistEnabled,
            isFavoritingAllowed = isLoggedIn,
            isFavorited = isFavorited,
            showShopSimilar = isPhotoSearchEnabled,
            promoBanner = promoBannerViewItem,
            productBadgeTop = productBadgeTop,
            productBadgeBottom = productBadgeBottom,
            isGalleryFilterEnabled = isGalleryFilter
        )
    }

    // A missing text becomes empty. Both colors are passed on unchanged.
    private fun buildPromoBannerViewItem(promoBannerConfig: PromoBannerConfig) =
        PromoBannerViewItem(
            text = promoBannerConfig.text.orEmpty(),
            textColorInt = promoBannerConfig.textColorInt,
            backgroundColorInt = promoBannerConfig.backgroundColorInt
        )

    // region - Product Video

    fun buildProductVideo(id: String, product: Product): PDPBlockViewItem {
        // The lambda returns null when the repository has no video for the product id string. The
        // queue's signature accepts a null payload.
        pdpBlocksStateUpdater.addToQueue {
            val productId = product.id.toString()
            val productVideo = pdpBlocksRepository.getProductVideo(productId)
            productVideo?.let {
                PDPPayload.ProductVideoLoaded(it)
            }
        }

        // productVideo starts as null and is set only through the ProductVideoLoaded payload.
        return ProductVideoViewItem(
            id = id,
            productVideo = null,
        )
    }

    // endregion

    // region - Video

    fun buildVideoBanner(pdpBlock: PDPBlock.VideoBanner, product: Product) = VideoBannerViewItem(
        id = pdpBlock.id,
        source = pdpBlock.source.orEmpty(),
        thumbnailSource = pdpBlock.thumbnailSource.orEmpty(),
        ratioMultiplier = pdpBlock.multiplier?.toFloat() ?: 1f,
        productTitle = product.title
    )

    // endregion

    // region - UGC

    fun buildUGC(block: PDPBlock.UGC, product: Product): UGCViewItem {
        // delivering UGCLoaded payload
        val productId = rawIdHelper.rawId(product)
        // productId is computed outside the lambda, so the view item and the queued load use the
        // same value.
        pdpBlocksStateUpdater.addToQueue {
            val images = pdpBlocksRepository.getUGCImages(productId)
            // No images gives an empty list. Otherwise each image is wrapped and one ViewAll entry
            // is added at the end. Example: three images give four items.
            val ugcItems: List<UGCItem> = if (images.isEmpty()) {
                mutableListOf()
            } else {
                images.map { UGCItem.Model(it) } + UGCItem.ViewAll
            }
            PDPPayload.UGCLoaded(ugcItems)
        }

        // A null or empty block title falls back to the localized header message.
        val headerMessage = block.title.takeUnless { it.isNullOrEmpty() }
            ?: resourceRepository.getString(R.string.ugc_see_it_instagram_header_message)

        // Items start empty and are filled by the UGCLoaded payload.
        return UGCViewItem(
            block.id,
            headerMessage,
            emptyList(),
            productId
        )
    }

    // endregion

    // region - Subscription

    fun buildSubscription(
        id: String,
        product: Product,
        subscriptionProduct: SubscriptionProduct?): SubscriptionViewItem {
        // A null subscription product or null discount becomes 0, which selects the plain message.
        val discount = subscriptionProduct?.discountAmount.orZero()
        // Covers zero and negative discounts. A positive discount is truncated by toInt, so 12.9
        // shows as 12.
        val bodyMessage = if (discount <= 0.0) {
            resourceRepository.getString(R.string.product_details_become_a_subscriber)
        } else {
            resourceRepository.getString(
                R.string.product_details_become_a_subscriber_and_save,
                discount.toInt()
            )
        }
        return SubscriptionViewItem(
            id = id,
            text = bodyMessage
        )
    }

    // endregion

    // region - Sister Product Option

    fun buildSisterProducts(id: String, product: Product) =
        VariantSelectionInlineViewItem(
            id = id,
            productOptions = pdpBlocksRepository.getSisterProductOption(product)
                ?.let { buildSisterProductOptionInlineViewItem(it) }
                ?: emptyList(),
            isSisterProducts = true
        )

    // Always exactly one inline option, built from the sister option the repository returns. A
    // null option gives an empty list in buildSisterProducts.
    private fun buildSisterProductOptionInlineViewItem(sisterProductOption: SisterProductOption) =
        listOf(
            ProductOptionInlineViewItem(
                name = resourceRepository.getString(
                    R.string.product_details_select_something,
                    sisterProductOption.name
                ),
                productOptionType = ProductOptionType.SISTER_PRODUCT,
                values = buildSisterProductOptionValueInlineViewItem(sisterProductOption)
            )
        )

    // The designated sister value is the selected one, and every value is marked purchasable. The
    // selected-state color uses the same theme-or-black rule as loadInlineOptions.
    private fun buildSisterProductOptionValueInlineViewItem(sisterProductOption: SisterProductOption): List<ProductOptionValueInlineViewItem> {
        val selectedStateColor = themesRepository.getThemeColors()?.colorSecondary?.getAsColor() ?: resourceRepository.getColorInt(R.color.black)
        return sisterProductOption.values
            .map { sisterProductOptionValue ->
                ProductOptionValueInlineViewItem(
                    name = sisterProductOptionValue.name,
                    isSelected = sisterProductOptionValue.isDesignated,
                    isAvailableForPurchase = true,
                    colorInt = selectedStateColor
                )
            }
    }

    // endregion

    // region - Countdown Timer

    fun buildCountdownTimer(
        block: PDPBlock.CountdownTimer,
        product: Product
    ): CountdownTimerViewItem {
        // Null when the product has no usable metafield date. The holder then gets null.
        val dropDate = pdpCountdownTimerHelper.getDateFromCountdownTimerMetafield(product)

        // Computes through the shared holder, whose timer cancelCountdownTimer and
        // syncCountdownTimer later act on. The date is passed as the string form of its instant.
        val timerModel = countdownTimerStateHolder.calculateRemainingTime(dropDate?.toInstant()?.toString())

        // A null or blank block color falls back to the theme's secondary color. That can also be
        // null, and then null is passed.
        val backgroundColor = block.backgroundColor.takeIf { bgColor ->
            bgColor.isNullOrBlank().not()
        }
            ?: themesRepository.getThemeColors()?.colorSecondary

        return CountdownTimerViewItem(
            id = block.id,
            headline = block.headline,
            timerBackgroundColor = backgroundColor,
            countdownTimerData = timerModel
        )
    }

    // Rebuilds everything a new option selection affects and returns one payload. The payload
    // holds the installment text, purchase availability, prices, gallery images, and dropdown and
    // inline option lists. Each option list is filled only when a matching view item is on screen,
    // and null otherwise.
    suspend fun buildSelectedProductOptionsChangedPayload(
        product: Product,
        selectedVariant: ProductVariant?,
        galleryImageSelectedIndex: Int,
        hasAvailableVariantFromMatchingSelectedOptions: Boolean,
        productOptionsSelectionMap: Map<String, Int>,
        viewItemsBlocks: List<PDPBlockViewItem>,
        subscriptionProduct: SubscriptionProduct?
    ): PDPPayload.SelectedProductOptionsChanged {
        // Empty when no InstallmentProvider block is configured.
        val installmentProviderPayload = getInstallmentProviderPayload(product, selectedVariant)
        // Uses the selected variant's availability when known, else the flag for the matching
        // selected options.
        val paymentPayload =
            getPaymentPayload(selectedVariant, hasAvailableVariantFromMatchingSelectedOptions)
        // The same price helper as buildProductInfo, so the updated prices match the first render.
        val productInfoPayload = getProductInfoPayload(selectedVariant, product)

        // Reloaded only when a dropdown item is present. The image option names come from the
        // first configured dropdown block.
        val options =
            if (viewItemsBlocks.any { it is VariantSelectionDropdownViewItem }) {
                // If no dropdown block is configured, the chain yields null and options stays
                // null.
                pdpBlocksRepository.getPDPBlocks().orEmpty().filterIsInstance<PDPBlock.VariantSelectionDropdown>().firstOrNull()
                    ?.optionsToDisplayImagesInDropdown
                    ?.let { optionsToDisplayImagesInDropdown ->
                        val productOptionValueDropdownViewItems =
                            AtomicReference<PDPPayload.DropdownProductOptionsLoaded?>()
                        // runBlocking returns only after the block has finished, so the set below
                        // has happened before get is read.
                        runBlocking {
                            productOptionValueDropdownViewItems.set(
                                loadDropdownOptions(
                                    product,
                                    productOptionsSelectionMap,
                                    optionsToDisplayImagesInDropdown
                                )
                            )
                        }
                        // Non-null because runBlocking completed the set above.
                        productOptionValueDropdownViewItems.get()!!.options
                    }
            } else {
                null
            }

        var inlineOptions: List<ProductOptionInlineViewItem>? = null
        // Only inline items that are not sister products are refreshed. If several match, the last
        // one decides inlineOptions.
        viewItemsBlocks.forEach { viewItemBlock ->
            if (viewItemBlock is VariantSelectionInlineViewItem && !viewItemBlock.isSisterProducts) {
                // With null replacement and variables, this always takes the native path and
                // queues another inline load on the updater. Its return value is not used.
                buildVariantSelectionInline(
                    id = viewItemBlock.id,
                    product = product,
                    productOptionsSelectionMap = productOptionsSelectionMap,
                    replacementBlock = null,
                    subscriptionProduct = subscriptionProduct,
                    variables = null
                )
                // Loaded directly as well, so the options are in the returned payload and not only
                // in the queued one.
                inlineOptions = runBlocking {
                    loadInlineOptions(product, productOptionsSelectionMap).options
                }
            }
        }

        // The same setting as in buildGallery, so both paths filter images under the same
        // condition.
        val isGalleryFilter = belvirexConfiguration.settings?.settingConfig
            ?.shopify?.dynamicProductSettings?.imageTagVariant?.enabled.orFalse()

        val variantAltText = selectedVariant?.image?.altText
        // gallery images filtered by the selected variant's alt text
        val filteredImages = product.getDynamicProductSettingsGalleryFilterImagesUrls(variantAltText)
            .takeIf { isGalleryFilter }

        // Flag off gives null and flag on with no match gives empty, and both fall back to every
        // product image. Example: flag on, two images tagged for the variant, and those two are
        // used.
        val imagesUrls = filteredImages.takeUnless { it.isNullOrEmpty() }
            ?: product.getImagesObjects().map { it.getImageUrl() }

        return PDPPayload.SelectedProductOptionsChanged(
            inlineOptions,
            options,
            paymentPayload,
            installmentProviderPayload,
            galleryImageSelectedIndex,
            productInfoPayload.currentPriceAsCurrency(),
            productInfoPayload.hasDiscount(),
            productInfoPayload.originalPriceAsCurrency(),
            productInfoPayload.priceColor,
            imagesUrls
        )
    }

    // Uses the first InstallmentProvider block in the configured list. When there is none, or its
    // text is null, the result is empty.
    private fun getInstallmentProviderPayload(product: Product, selectedVariant: ProductVariant?): String {
        return pdpBlocksRepository.getPDPBlocks().orEmpty()
            .filterIsInstance<PDPBlock.InstallmentProvider>()
            .firstOrNull()
            ?.let { getInstallmentProviderText(product, selectedVariant, getInstallmentPaymentType(it)).orEmpty() }
            .orEmpty()
    }

    // A selected variant's known availability wins. A null variant, or a null from the variant,
    // falls back to the flag. Example: variant null and flag true gives AVAILABLE.
    fun getPaymentPayload(
        selectedVariant: ProductVariant?,
        hasAvailableVariantFromMatchingSelectedOptions: Boolean
    ) =
        getProductAvailabilityType(
            selectedVariant?.isAvailableForSale()
                ?: hasAvailableVariantFromMatchingSelectedOptions
        )

    // Cancels the current timer before computing from the product's date again, so the holder runs
    // at most the newly computed countdown.
    fun syncCountdownTimer(product: Product) {
        cancelCountdownTimer()
        val dropDate = pdpCountdownTimerHelper.getDateFromCountdownTimerMetafield(product)
        countdownTimerStateHolder.calculateRemainingTime(dropDate?.toInstant()?.toString())
    }

    // Returns the full price object. The caller takes the current, original, discount and color
    // fields from it.
    private fun getProductInfoPayload(selectedVariant: ProductVariant?, product: Product) =
        priceHelper.getItemPrice(selectedVariant, product)

    // endregion

    fun addToQueue(suspending: suspend () -> PDPPayload?) {
        // Lets callers add their own loaders to the same queue the builders use.
        pdpBlocksStateUpdater.addToQueue(suspending)
    }

    // Forwards the built items and the LiveData to the updater that holds every queued loader.
    fun beginSync(blocks: List<PDPBlockViewItem>, pdpBlocksStateLiveData: MutableLiveData<PDPBlockState>) {
        pdpBlocksStateUpdater.beginSync(blocks, pdpBlocksStateLiveData)
    }

    companion object {
        /**
         * The most tags buildProductTags returns, counting custom and plain tags together.
         */
        private const val MAX_PRODUCT_TAGS = 3
    }
}
