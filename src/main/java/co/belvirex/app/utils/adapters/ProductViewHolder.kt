/*
 * Binds a Shopify product, or a cart item's discount state, into views that a subclass supplies by
 * string key in viewsList. setupProductView first asks the dynamic product settings use case for a
 * variant, based on the collection image tag and lowest cost settings. It then binds the image and
 * the name, price, sold-out, promo banner and badge views from that variant, or from the product
 * when no variant comes back. updateDiscount works separately on cart items and picks one of three
 * price and label layouts. The price, discount and subscription views are read once from viewsList
 * and cached, so the map must be filled before they are first used.
 */
package co.belvirex.app.utils.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.models.promobanner.PromoBannerPosition
import co.belvirex.app.models.recharge.LegacyRechargeProduct
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.commonui.customviews.SubscriptionView
import co.belvirex.app.utils.extensions.applyThemedProductImageAspectRatio
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.setComparePrice
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setProductPrice
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.shopify.availableVariants
import co.belvirex.app.utils.extensions.shopify.collectionHandles
import co.belvirex.app.utils.extensions.shopify.currency
import co.belvirex.app.utils.extensions.shopify.currencyCompareAtPrice
import co.belvirex.app.utils.extensions.shopify.currencyPrice
import co.belvirex.app.utils.extensions.shopify.formattedTitle
import co.belvirex.app.utils.extensions.shopify.getAvailableVariant
import co.belvirex.app.utils.extensions.shopify.getImageUrl
import co.belvirex.app.utils.extensions.shopify.price
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelper
import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelperInterface
import co.belvirex.app.utils.repositories.productbadges.ProductBadgesRepository
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.app.utils.usecases.GetDynamicProductSettingsVariantUseCase
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonui.enums.UIBadgePage
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.isNotNull
import com.bumptech.glide.RequestManager
import com.google.android.material.card.MaterialCardView
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * A base view holder for showing product details in a list
 *
 * Set the hideBottomBadgeWhenSoldOut, collectionImageTagMetafield, or collectionLowestCostMetafield
 * parameter for custom product list functionality like dynamic product settings.
 *
 */
abstract class ProductViewHolder(
    private val glideManager: RequestManager,
    view: View,
    private val imageFill: Boolean? = null,
    private val filterPlusSizeImages: Boolean = false,
    private val pdpCountdownTimerHelper: PDPCountdownTimerHelperInterface = PDPCountdownTimerHelper(),
    private val getDynamicProductSettingsVariantUseCase: GetDynamicProductSettingsVariantUseCase =
        GetDynamicProductSettingsVariantUseCase(),
    open val showBadges: Boolean = false,
    open val hideBottomBadgeWhenSoldOut: Boolean = false,
    open val collectionImageTagMetafield: String? = null,
    open val collectionLowestCostMetafield: Boolean = false,
) : RecyclerView.ViewHolder(view) {

    /**
     * Child classes provide the item's views, keyed by name.
     */
    abstract val viewsList: Map<String, View>

    /**
     * Lazy, so viewsList is read on first access and the result is cached for the holder's
     * lifetime; a key added to the map later is not picked up.
     */
    private val priceView by lazy { getTextView("itemPrice") }
    private val discountView by lazy { getTextView("itemDiscount") }
    private val subscriptionView by lazy { viewsList["itemSubscription"] as? SubscriptionView }
    /**
     * Set only when the use case returns a variant; the fallback path leaves it unchanged, so a
     * recycled holder keeps the id from an earlier bind.
     */
    open var dynamicProductSettingsVariantId: String? = null

    open fun setupProductView(product: Storefront.Product) {
        // Returns a variant chosen from the image tag or lowest cost settings, or null when
        // neither picks one.
        val productVariant = getDynamicProductSettingsVariantUseCase(
            product,
            collectionImageTagMetafield,
            collectionLowestCostMetafield
        )

        // A chosen variant drives both the image and the price, and its raw id is kept for callers
        // that need to know which variant was shown.
        productVariant?.let {
            setupVariantView(product, it)
            dynamicProductSettingsVariantId = RawIdHelper.rawId(it)
        } ?: run {
            // No variant means image and price are bound with null variant values.
            setupFirstVariantView(product)
        }
    }

    /**
     * Use this if a list of items supports variants. This function fetches the
     * variant from the product and sets up the variant view.
     */
    protected fun setupVariantView(
        product: Storefront.Product,
        variantId: String? = null,
    ) =
        product.variantsObjects?.find { RawIdHelper.rawId(it) == variantId }?.let {
            // Matching is by raw id, so a full Storefront id and its raw form compare the same.
            setupVariantView(product, it)
            // Either branch returns a ProductWithVariant; the fallback one carries no variant even
            // if setupProductView picked one from the dynamic settings.
            ProductWithVariant(product, it)
        } ?: run {
            // Reached when the product has no variants list or no raw id equals variantId.
            setupProductView(product)
            ProductWithVariant(product)
        }

    /**
     * Use this if a list of items supports variants. This function passes in the
     * variant to be fetched from the product and sets up the variant view.
     */
    protected fun setupVariantView(
        product: Storefront.Product,
        variant: Storefront.ProductVariant,
    ) {
        setupImage(product, variant)
        // Variant price, compare-at price and currency replace the nulls that the no-variant path
        // leaves to setProductPrice.
        setupView(product, variant.currencyPrice, variant.currencyCompareAtPrice, variant.currency)
    }


    /**
     * Passes no variant, so getImageUrl and setProductPrice use their null-variant behaviour.
     */
    private fun setupFirstVariantView(product: Storefront.Product) {
        setupImage(product)
        setupView(product)
    }

    /**
     * Update the discount section based on whether a cart item is free, has an active subscription,
     * or affected by a promo banner.
     */
    protected fun updateDiscount(item: CartItem) =
        when {
            // Branch order sets priority: an item that is both a subscription and a free gift gets
            // the subscription layout.
            item.isSubscription -> setupSubscriptionDiscount(item)
            item.isFreeGift -> setupFreeGiftDiscount(item)
            else -> setupPromoBannerDiscount(item)
        }

    /** Checks product is sold out. */
    protected fun isProductSoldOut(product: Storefront.Product) =
        product.availableVariants.isEmpty()

    /**
     * Checks product variant is sold out.
     * @return true if the variant is sold out, false otherwise.
     */
    protected fun isProductVariantSoldOut(product: Storefront.Product, variantId: String) =
        product.getAvailableVariant(variantId) == null

    protected fun isComingSoon(product: Storefront.Product): Boolean {
        // The future-date metafield is only checked when a countdown timer block exists; otherwise
        // the answer is always false.
        if (!pdpCountdownTimerHelper.hasCountdownTimerBlock()) {
            return false
        }
        return pdpCountdownTimerHelper.hasValidFutureMetafieldDate(product)
    }

    private fun getDynamicProductSettingsVariant(
        product: Storefront.Product
    ): Storefront.ProductVariant? {
        return when {
            // Override product image by collection tag if image tag is specified
            !collectionImageTagMetafield.isNullOrEmpty() -> {
                product.variantsObjects?.find {
                    it.image?.altText == collectionImageTagMetafield
                }
            }

            // Override product variant by lowest cost if lowest cost is enabled
            collectionLowestCostMetafield -> {
                product.availableVariants.minByOrNull { it.currencyPrice }
            }

            else -> {
                null
            }
        }
    }

    /**
     * Shows the subscription frequency text, hides the promo discount label, and compares
     * item.discountedPrice with item.price. Other branches use item.product.price instead.
     */
    private fun setupSubscriptionDiscount(item: CartItem) {
        val text =
            when (item.subscriptionProduct) {
                is LegacyRechargeProduct ->
                    getSubscriptionTextForRecharge(item.subscriptionProduct as? LegacyRechargeProduct)
                is ShopifySubscriptionProduct ->
                    getSubscriptionTextForShopifyProduct(
                        item.subscriptionProduct as? ShopifySubscriptionProduct
                    )
                else -> ""
            }

        subscriptionView?.text = text
        subscriptionView?.visible()
        // setComparePrice runs only when both amounts convert to currency; otherwise the price
        // view keeps its earlier content.
        safeLet(item.discountedPrice?.asCurrency(), item.price.asCurrency()) {
            finalPrice,
            initialPrice ->
            priceView?.setComparePrice(finalPrice, initialPrice)
        }
        discountView?.gone()
    }

    private fun getSubscriptionTextForRecharge(
        legacyRechargeProduct: LegacyRechargeProduct?
    ): String {
        // Fills the Recharge string with the interval frequency and the interval unit text.
        return itemView.context.getString(
            R.string.subscriptions_recharge_frequency,
            legacyRechargeProduct?.selectedIntervalFrequency,
            legacyRechargeProduct?.orderIntervalUnit.toString()
        )
    }

    private fun getSubscriptionTextForShopifyProduct(
        shopifySubscriptionProduct: ShopifySubscriptionProduct?
    ): String {
        // An absent selected subscription is passed as an empty string.
        return itemView.context.getString(
            R.string.subscriptions_shopify_frequency,
            shopifySubscriptionProduct?.selectedShopifySubscription ?: ""
        )
    }

    /**
     * Free gifts show a zero final price against the product's price, with no subscription or
     * discount label.
     */
    private fun setupFreeGiftDiscount(item: CartItem) {
        subscriptionView?.gone()
        discountView?.gone()

        priceView?.setComparePrice(BigDecimal.ZERO.asCurrency(), item.product.price.asCurrency())
    }

    private fun setupPromoBannerDiscount(item: CartItem) {
        subscriptionView?.gone()

        // Null, empty and whitespace-only messages all hide the label.
        if (item.discountMessage.isNullOrBlank()) {
            discountView?.gone()
        } else {
            discountView?.text = item.discountMessage
            discountView?.visible()
        }

        // With no discounted price, the price view is not touched and keeps what it showed before.
        if (item.discountedPrice != null) {
            safeLet(item.discountedPrice?.asCurrency(), item.product.price.asCurrency()) {
                finalPrice,
                initialPrice ->
                priceView?.setComparePrice(finalPrice, initialPrice)
            }
        }
    }

    private fun setupView(
        product: Storefront.Product,
        variantPrice: BigDecimal? = null,
        variantComparedAtPrice: BigDecimal? = null,
        variantCurrency: String? = null,
    ) {
        // One promo config, looked up by the product's collection handles, feeds both the price
        // formatting and the image overlay.
        val promoBannerConfig =
            PromoEngineRepository.getPromoConfig(product.collectionHandles)
        // True when an image tag is set, even an empty one, or when lowest cost is enabled;
        // setProductPrice receives this flag.
        val hasDynamicProductSettings = collectionImageTagMetafield.isNotNull() || collectionLowestCostMetafield
        viewsList["itemName"].also { (it as? TextView)?.text = product.formattedTitle }
        viewsList["itemPrice"]
            .also {
                (it as? TextView)?.setProductPrice(
                    product,
                    variantPrice,
                    variantComparedAtPrice,
                    variantCurrency,
                    promoBannerConfig,
                    hasDynamicProductSettings
                )
            }
        // The label is shown when no variant is available and hidden otherwise, so a recycled row
        // does not keep a stale state.
        viewsList["soldOut"].also { (it as? TextView)?.setVisible(isProductSoldOut(product)) }

        setupPromoBanner(promoBannerConfig)

        // Badges are hidden explicitly when disabled, so a recycled holder drops badges from an
        // earlier product.
        if (showBadges) {
            setupProductBadges(product)
        } else {
            hideProductBadges()
        }
    }

    private fun setupImage(
        product: Storefront.Product,
        variant: Storefront.ProductVariant? = null,
    ) {
        viewsList["image"].also { view ->
            (view as? ImageView)?.let {
                // The URL comes from the variant when given, and filterPlusSizeImages is passed
                // through to the lookup.
                val url = product.getImageUrl(variant, filterPlusSizeImages, 400)
                // The scale is set before the load starts, so the new image is drawn with it.
                it.setImageScale()
                it.setUrlWithOwner(glideManager, url)
            }
        }
        // Runs even when "image" is missing or is not an ImageView; in that case it does nothing.
        setImageAspectRatio()
    }

    /** Applies the themed product image aspect ratio to the view whose key is "image" */
    open fun setImageAspectRatio() {
        viewsList["image"].also { view ->
            (view as? ImageView)?.applyThemedProductImageAspectRatio()
        }
    }

    private fun setupPromoBanner(promoBannerConfig: PromoBannerConfig?) {
        val promoBannerImageOverlayView = getTextView("promoBannerImageOverlay")

        // The overlay shows only when the promo engine is enabled, a config exists, and its
        // position is IMAGE_OVERLAY; every other case hides it.
        if (PromoEngineRepository.isEnabled() && promoBannerConfig != null) {
            when (promoBannerConfig.position) {
                PromoBannerPosition.IMAGE_OVERLAY -> {
                    setPromoBannerLabel(promoBannerConfig, promoBannerImageOverlayView)
                    promoBannerImageOverlayView?.visible()
                }
                else -> promoBannerImageOverlayView?.gone()
            }
        } else {
            promoBannerImageOverlayView?.gone()
        }
    }

    private fun setPromoBannerLabel(
        promoBannerConfig: PromoBannerConfig,
        promoBannerLabel: TextView?
    ) {
        // Text and both colors come from the config, so they replace any values from a previous
        // bind.
        promoBannerLabel?.apply {
            text = promoBannerConfig.text
            setTextColor(promoBannerConfig.textColorInt)
            setBackgroundColor(promoBannerConfig.backgroundColorInt)
        }
    }

    private fun setupProductBadges(product: Storefront.Product) {
        // Badges for the product list page are chosen from the product's tags, one optional badge
        // per slot: top, bottom and below.
        val badges = ProductBadgesRepository.getBadges(
            UIBadgePage.LIST_OF_PRODUCTS,
            product.tags
        )
        // The block runs only when the title, card, badge and icon view are all non-null; the icon
        // is required but not used.
        safeLet(
            getTextView("badgeTopTitle"),
            getMaterialCardView("badgeTop"),
            badges.top,
            getImageView("badgeTopIcon"),
        ) { titleView, cardView, badge, _ ->
            titleView.text = badge.text
            // A badge without a color leaves the card's previous background in place; parseColor
            // throws IllegalArgumentException for a string it cannot parse.
            badge.backgroundColor?.let { cardView.setCardBackgroundColor(android.graphics.Color.parseColor(it)) }
        }
        safeLet(
            getTextView("badgeBottomTitle"),
            getMaterialCardView("badgeBottom"),
            badges.bottom,
            getImageView("badgeBottomIcon"),
        ) { titleView, cardView, badge, _ ->
            titleView.text = badge.text
            badge.backgroundColor?.let { cardView.setCardBackgroundColor(android.graphics.Color.parseColor(it)) }
        }
        safeLet(
            getTextView("badgeBelowTitle"),
            getMaterialCardView("badgeBelow"),
            badges.below,
            getImageView("badgeBelowIcon"),
        ) { titleView, cardView, badge, _ ->
            titleView.text = badge.text
            badge.backgroundColor?.let { cardView.setCardBackgroundColor(android.graphics.Color.parseColor(it)) }
        }

        // Visibility is set apart from the content, so a card without a badge is hidden even when
        // the safeLet block above was skipped.
        getMaterialCardView("badgeTop")?.setVisible(badges.top.isNotNull())
        getMaterialCardView("badgeBottom")?.setVisible(
            if (hideBottomBadgeWhenSoldOut) {
                // With hideBottomBadgeWhenSoldOut, a sold-out product hides its bottom badge even
                // when one exists.
                badges.bottom.isNotNull() && !isProductSoldOut(product)
            } else {
                badges.bottom.isNotNull()
            }
        )
        getMaterialCardView("badgeBelow")?.setVisible(badges.below.isNotNull())
    }

    private fun hideProductBadges() {
        getMaterialCardView("badgeTop")?.setVisible(false)
        getMaterialCardView("badgeBottom")?.setVisible(false)
        getMaterialCardView("badgeBelow")?.setVisible(false)
    }

    /**
     * Returns null when the key is missing or the view is another type, which lets every caller
     * skip that view.
     */
    private fun getTextView(key: String) = viewsList[key] as? TextView

    private fun getImageView(key: String) = viewsList[key] as? ImageView

    private fun getCardView(key: String) = viewsList[key] as? CardView

    private fun getMaterialCardView(key: String) = viewsList[key] as? MaterialCardView

    companion object {
        private const val TOP_CENTER_BADGE_START_MARGIN = 24f
        private const val TOP_CENTER_BADGE_END_MARGIN = 24f
        private const val TOP_CENTER_BADGE_VERTICAL_MARGIN = 8f
    }
}
