/*
 * Serves the product page's data: its block list, parsed once from the settings JSON, and the
 * product, options, gallery images, video, reviews, related, recently viewed and UGC content.
 * `fetchProduct` asks for the video metafield under `VIDEO_ALIAS`, and `getProductVideo` reads it
 * back under that same alias. The JSON helpers at the end parse leniently: a field of the wrong
 * JSON kind becomes null, empty or false instead of failing, and `toBlock` drops any block whose
 * type it does not know. The variant-selector checks all read the same cached `blocks`.
 */
package co.belvirex.app.productdetails.utils.repositories.blocks

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R
import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.productoption.ColoredProductOption
import co.belvirex.app.models.productoption.ColoredProductOptionValue
import co.belvirex.app.models.productoption.ProductOption
import co.belvirex.app.models.productoption.ProductOptionValue
import co.belvirex.app.productdetails.models.productoptions.SisterProductOption
import co.belvirex.app.productdetails.models.productoptions.SisterProductOptionValue
import co.belvirex.app.productdetails.utils.helpers.SisterProductsParseHelper
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepository
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepositoryInterface
import co.belvirex.app.productdetails.utils.sealeds.ProductVideo
import co.belvirex.app.productdetailsmodels.models.blocks.DisplayMethod
import co.belvirex.app.productdetailsmodels.models.blocks.ImageBannerDestination
import co.belvirex.app.productdetailsmodels.models.blocks.InstallmentProviderVendor
import co.belvirex.app.productdetailsmodels.models.blocks.LinkSourceType
import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock
import co.belvirex.app.productrecommendations.models.RelationshipType
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ProductQueries
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.shopify.getAliasedMetafield
import co.belvirex.app.utils.extensions.shopify.getDynamicProductSettingsGalleryFilterImagesUrls
import co.belvirex.app.utils.extensions.shopify.getImageUrl
import co.belvirex.app.utils.extensions.shopify.getImagesObjects
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.metafield.MetafieldRepository
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepository
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.models.Metafield
import co.belvirex.datamodel.models.ugc.UGCImage
import com.google.gson.JsonObject
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The data of the product page: its blocks (the store settings' `pdpBlocks`, each named by its `type`), the product
 * with its variants, options, sister products and video from the Shopify Storefront API, its reviews, related and
 * recently viewed products and UGC photos.
 */
class PDPBlocksRepository(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val productReviewRepository: ProductReviewRepositoryInterface = ProductReviewRepository,
    private val recentlyViewedRepository: RecentlyViewedRepositoryInterface = RecentlyViewedRepository,
) : PDPBlocksRepositoryInterface {

    /**
     * Resolved from the application singleton on every access, not stored.
     */
    private val application get() = BelvirexBaseApplication.instance

    /**
     * Parsed on first access and cached for the repository's lifetime, so later settings changes
     * are not seen. `mapIndexedNotNull` passes the index in the raw array, non-object entries
     * included. For example, the fourth entry without an `id` gets `pdp-block-3`, even if an
     * earlier entry was skipped.
     */
    private val blocks: List<PDPBlock> by lazy {
        belvirexConfiguration.settings?.pdpBlocks?.toList().orEmpty().mapIndexedNotNull { index, element ->
            element.takeIf { it.isJsonObject }?.asJsonObject?.let { toBlock(it, index) }
        }
    }

    /**
     * Either key may be given; a non-null ID and a non-null handle are both set on the query
     * arguments.
     */
    override suspend fun fetchProduct(productId: String?, productHandle: String?, variantId: String?): Storefront.Product {
        val query = ShopifyHelper.performQueryWithCountryContext { root ->
            root.product({ args ->
                productId?.let { args.id(ID(RawIdHelper.toProductId(it))) }
                // The video metafield is requested under `VIDEO_ALIAS` so `getProductVideo` can
                // read it with `withAlias` on the returned product.
                productHandle?.let { args.handle(it) }
            }) { product ->
                ShopifyProductsDataSource.fragmentForProduct(product)
                    .withAlias(VIDEO_ALIAS).metafield(METAFIELD_NAMESPACE, VIDEO_KEY) { it.value() }
            }
        }
        // A missing product becomes a `NullDataException` naming the ID, or the handle when the ID
        // is null.
        return ShopifyHelper.performQuery(query).product
            ?: throw AsyncException.NullDataException("No product ${productId ?: productHandle} in the store")
    }

    override fun getPDPBlocks(): List<PDPBlock> = blocks

    /**
     * The coloured option, when present, always comes first. A Shopify option is kept when it has
     * more than one value or the product has more than one option. So a product whose only option
     * has one value shows no Shopify option, but a one-value option next to another option stays.
     */
    override suspend fun getProductOptions(product: Storefront.Product): List<ProductOption> =
        listOfNotNull(getColoredProductOption(product)) + product.options.orEmpty()
            .filter { it.values.orEmpty().size > 1 || product.options.orEmpty().size > 1 }
            .map { option -> ProductOption(option.name, option.values.orEmpty().map { ProductOptionValue(it) }) }

    /**
     * The product's style in other colours: the products that the search query in its related products metafield (the
     * theme's `relatedProductsConfig`) finds, each by its title and first image; none when it finds fewer than two.
     */
    private suspend fun getColoredProductOption(product: Storefront.Product): ColoredProductOption? {
        // Null when no related-products metafield is configured, so no coloured option is shown.
        val metafield = MetafieldRepository.getRelatedProductsMetafields() ?: return null
        // The product's metafield value, read under the configured alias, is itself the search
        // query; a missing or blank value ends the lookup.
        val searchQuery = product.getAliasedMetafield(metafield.alias)?.value?.takeIf { it.isNotBlank() } ?: return null
        // Sold-out products are included so every colour is listed, and one page of at most
        // `MAX_COLORED_PRODUCTS` results is read.
        val query = ProductQueries.searchProductsQuery(searchQuery, displaySoldOut = true, pageSize = MAX_COLORED_PRODUCTS, cursor = null)
        val products = ShopifyHelper.performQuery(query).products.edges.orEmpty().map { it.node }
        if (products.size < 2) return null
        // Each value keeps the whole product; its image URL is null when the product has no
        // images.
        return ColoredProductOption(
            application.getString(R.string.product_details_color),
            products.map { ColoredProductOptionValue(it.title, it, it.getImagesObjects().firstOrNull()?.url) }
        )
    }

    /**
     * Only blocks that `toBlock` parsed count, so a variant block with an unknown type string is
     * not seen here.
     */
    override fun hasInlineVariantSelector(): Boolean = blocks.any { it is PDPBlock.VariantSelectionInline }

    override fun hasDropdownVariantSelector(): Boolean = blocks.any { it is PDPBlock.VariantSelectionDropdown }

    /**
     * True when either selector block exists, whatever the order of blocks.
     */
    override fun containsVariantSelectionBlock(): Boolean = hasInlineVariantSelector() || hasDropdownVariantSelector()

    /**
     * Null when the helper rejects the parsed sister products. The option name is the
     * sister-product size metafield alias, and values follow `SisterProductNameComparator` order.
     */
    override fun getSisterProductOption(product: Storefront.Product): SisterProductOption? {
        val sisterProducts = SisterProductsParseHelper.parseFromProductMetafields(product)
        if (!SisterProductsParseHelper.areSisterProductsValid(sisterProducts)) return null
        val values = sisterProducts
            .sortedWith(SisterProductNameComparator())
            .map { SisterProductOptionValue(it.name, it.isDesignated, it.productId) }
        return SisterProductOption(Metafield.SisterProductSizeMetafield.alias, values)
    }

    /**
     * Alt-text filtering runs only when the `imageTagVariant` flag is exactly true; a null
     * settings path counts as disabled.
     */
    override fun getImagesUrls(product: Storefront.Product, isFromPlusSizeCollection: Boolean, altText: String?): List<String> {
        val filterEnabled = belvirexConfiguration.settings?.settingConfig?.shopify?.dynamicProductSettings
            ?.imageTagVariant?.enabled == true
        val filtered = if (filterEnabled) product.getDynamicProductSettingsGalleryFilterImagesUrls(altText) else emptyList()
        // An empty filtered result falls back to the full gallery. For example, with the flag on
        // and no image matching `altText`, every image is returned, sized for
        // `isFromPlusSizeCollection`.
        return filtered.ifEmpty { product.getImagesObjects().map { it.getImageUrl(isFromPlusSizeCollection) } }
    }

    override suspend fun getProductVideo(productId: String): ProductVideo? {
        // Runs a full product query again, by ID only, just to read the aliased video metafield; a
        // blank value means no video.
        val value = fetchProduct(productId, null, null).withAlias(VIDEO_ALIAS).metafield?.value
            ?.takeIf { it.isNotBlank() } ?: return null
        // A value starting with "http", which also covers https, is treated as a URL; anything
        // else is treated as an external video ID.
        return if (value.startsWith("http")) ProductVideo.Url(value) else ProductVideo.ExternalVideoId(value)
    }

    /**
     * Turns the callback API into a suspend call: the success callback resumes with the reviews,
     * and the error callback rethrows its exception in the caller. The fixed second argument is 1.
     */
    override suspend fun getReviews(product: Storefront.Product): ProductReview =
        suspendCancellableCoroutine { continuation ->
            productReviewRepository.fetchProductReviews(
                RawIdHelper.rawId(product),
                1,
                success = { continuation.resume(it) },
                error = { continuation.resumeWithException(it) },
            )
        }

    /**
     * Empty when the recommendations feature or its repository is absent. A blank `slotId` is sent
     * as null.
     */
    override suspend fun getRelatedProducts(
        product: Storefront.Product,
        slotId: String,
        relationship: RelationshipType?,
    ): List<Storefront.Product> =
        application.productRecommendationsFeature?.productRecommendationsRepository
            ?.fetchPDPRecommendations(RawIdHelper.rawId(product), slotId.takeIf { it.isNotBlank() }, relationship)
            .orEmpty()

    /**
     * Drops the product being viewed, matched by Storefront `ID`, so it never recommends itself.
     */
    override suspend fun getRecentlyViewedProducts(productId: ID): List<ProductWithVariantId> =
        recentlyViewedRepository.getItems().filter { it.product.id != productId }

    /**
     * Re-read from the UGC feature on every access, not cached.
     */
    override val isUGCEnabled: Boolean
        get() = application.ugcFeature.getUGCRepository().isEnabled()

    override suspend fun getUGCImages(productRawId: String?): List<UGCImage> =
        application.ugcFeature.getUGCRepository().getUGCImages(productRawId)

    private fun toBlock(json: JsonObject, index: Int): PDPBlock? {
        // The fallback ID uses the raw array index that `blocks` passes in.
        val id = json.string("id") ?: "pdp-block-$index"
        val tags = json.strings("tags")
        // The type string must match exactly, including case; a missing or unknown type returns
        // null and the block is dropped. `isGridLayout` stays null when absent, unlike `bool`
        // fields, which default to false. A `custom-block` without a `url` is dropped too.
        return when (json.string("type")) {
            "product-info" -> PDPBlock.ProductInfo(id, tags)
            "share" -> PDPBlock.Share(id, tags)
            "gallery" -> PDPBlock.Gallery(id, tags)
            "recently-viewed" -> PDPBlock.RecentlyViewed(id, tags)
            "product-video" -> PDPBlock.ProductVideo(id, tags)
            "reviews" -> PDPBlock.Reviews(id, tags)
            "subscription" -> PDPBlock.Subscription(id, tags)
            "sister-products" -> PDPBlock.SisterProducts(id, tags)
            "payment-buttons" -> PDPBlock.PaymentButtons(id, tags, json.replacement())
            "installment-provider" -> PDPBlock.InstallmentProvider(
                id, tags, json.enum<InstallmentProviderVendor>("vendor"),
                json.bool("showInstallmentPayWhenDefaultCurrencySelected"),
            )
            "product-description" -> PDPBlock.ProductDescription(
                id, tags, json.string("title"), json.enum<DisplayMethod>("displayMethod"), json.bool("displayOnOpen"),
            )
            "image-banner" -> PDPBlock.ImageBanner(
                id, tags, json.string("source"), json.enum<ImageBannerDestination>("destination"),
                json.string("destinationSource"), json.double("ratioMultiplier"),
            )
            "link" -> PDPBlock.Link(
                id, tags, json.string("title"), json.enum<DisplayMethod>("displayMethod"),
                json.enum<LinkSourceType>("sourceType"), json.string("source"), json.double("ratioMultiplier"),
            )
            "product-tags" -> PDPBlock.ProductTags(
                id, tags, json.strings("productTags"),
                json.objects("customTags").map {
                    // A custom tag without `displayName` gets an empty name; its colours may stay
                    // null.
                    PDPBlock.ProductTags.CustomTag(
                        it.strings("tags"), it.string("displayName").orEmpty(), it.string("textColor"), it.string("backgroundColor"),
                    )
                },
            )
            "video-banner" -> PDPBlock.VideoBanner(
                id, tags, json.string("source"), json.string("thumbnailSource"), json.double("multiplier"),
            )
            "variant-selection-dropdown" -> PDPBlock.VariantSelectionDropdown(
                id, tags, json.replacement(), json.strings("optionsToDisplayImagesInDropdown"),
            )
            "variant-selection-inline" -> PDPBlock.VariantSelectionInline(id, tags, json.replacement())
            "ugc" -> PDPBlock.UGC(id, tags, json.string("title"))
            "related-products" -> PDPBlock.RelatedProducts(
                id, tags, json.string("title"), json.string("slotId").orEmpty(),
                RelationshipType.fromString(json.string("relationship")), json.get("isGridLayout")?.takeIf { it.isJsonPrimitive }?.asBoolean,
            )
            "countdown-timer" -> PDPBlock.CountdownTimer(id, tags, json.string("backgroundColor"), json.string("headline"))
            "custom-block" -> json.customBlock(id, tags)
            else -> null
        }
    }

    /**
     * A nested `replacement` object becomes a tagless custom block with its own `id`, or
     * "replacement"; null when it is missing, not an object or has no `url`.
     */
    private fun JsonObject.replacement(): PDPBlock.CustomBlock? =
        get("replacement")?.takeIf { it.isJsonObject }?.asJsonObject?.let { it.customBlock(it.string("id") ?: "replacement", emptyList()) }

    /**
     * Only `url` is required. `blockId` defaults to the block ID, the multiplier to 1, and the
     * version to "1.7.0", while `blockConfig` is passed on as a raw element, possibly null.
     */
    private fun JsonObject.customBlock(id: String, tags: List<String>): PDPBlock.CustomBlock? {
        val url = string("url") ?: return null
        return PDPBlock.CustomBlock(
            id, tags, string("blockId") ?: id, url, double("multiplier")?.toFloat() ?: 1f, string("version") ?: "1.7.0",
            strings("availableIntegrations"), get("blockConfig"),
        )
    }

    /**
     * Only primitives count, and JSON null is not one; numbers and booleans come back as text, so
     * 5 gives "5".
     */
    private fun JsonObject.string(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    /**
     * A missing field is false. A string primitive is parsed, so "true" gives true, while a number
     * such as 1 gives false.
     */
    private fun JsonObject.bool(name: String): Boolean = get(name)?.takeIf { it.isJsonPrimitive }?.asBoolean == true

    /**
     * A string primitive that is not numeric, such as "wide", makes `asDouble` throw
     * NumberFormatException, which leaves the `blocks` initializer.
     */
    private fun JsonObject.double(name: String): Double? = get(name)?.takeIf { it.isJsonPrimitive }?.asDouble

    /**
     * Non-primitive entries are skipped, not failed on; a missing or non-array field gives an
     * empty list.
     */
    private fun JsonObject.strings(name: String): List<String> =
        get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { it.takeIf { e -> e.isJsonPrimitive }?.asString }.orEmpty()

    /**
     * Non-object entries are skipped; a missing or non-array field gives an empty list.
     */
    private fun JsonObject.objects(name: String): List<JsonObject> =
        get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { it.takeIf { e -> e.isJsonObject }?.asJsonObject }.orEmpty()

    /**
     * Matches constant names ignoring case, so "abc" matches a constant named ABC; no match gives
     * null.
     */
    private inline fun <reified E : Enum<E>> JsonObject.enum(name: String): E? =
        string(name)?.let { value -> enumValues<E>().firstOrNull { it.name.equals(value, ignoreCase = true) } }

    companion object {
        /**
         * Page size for the coloured-product search, and so the most coloured values shown.
         */
        private const val MAX_COLORED_PRODUCTS = 20
        /**
         * Namespace and key of the video metafield that `fetchProduct` requests under
         * `VIDEO_ALIAS`.
         */
        private const val METAFIELD_NAMESPACE = "belvirex"
        private const val VIDEO_KEY = "video"
        private const val VIDEO_ALIAS = "productVideo"
    }
}
