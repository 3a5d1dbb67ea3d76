package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.utils.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/** The product's variants that were queried. */
val Storefront.Product.variantsObjects: List<Storefront.ProductVariant>?
    get() = variants?.edges?.mapNotNull { it.node }

/** The variants that can be bought. */
@JvmName("variantsObjectsOf")
fun Storefront.Product.getVariantsObjects(): List<Storefront.ProductVariant>? = variantsObjects

/**
 * Counts only the variants that were queried, so it is false both when none were queried and when
 * there are several.
 */
fun Storefront.Product.hasOnlyOneVariant(): Boolean = variantsObjects.orEmpty().size == 1

/** The variant's title, unless it is Shopify's placeholder for a product without options. */
fun Storefront.ProductVariant?.getSafeTitle(): String? = this?.title?.takeIf { it != "Default Title" }

/**
 * A variant whose availableForSale is null counts as not for sale. The list keeps the query's
 * order.
 */
val Storefront.Product.availableVariants: List<Storefront.ProductVariant>
    get() = variantsObjects.orEmpty().filter { it.availableForSale == true }

/**
 * A null availableForSale counts as not for sale.
 */
fun Storefront.Product.isAvailableForSale(): Boolean = availableForSale == true

/**
 * A null variant, or one with a null availableForSale, counts as not for sale.
 */
fun Storefront.ProductVariant?.isAvailableForSale(): Boolean = this?.availableForSale == true

fun Storefront.Product.getFirstAvailableVariant(): Storefront.ProductVariant? = availableVariants.firstOrNull()

/** The product's lowest price: its price range's minimum, else the lowest variant price (zero when unknown). */
val Storefront.Product.price: BigDecimal
    get() = priceRange?.minVariantPrice?.amount?.toBigDecimalOrNull()
        ?: variantsObjects?.minOfOrNull { it.currencyPrice }
        ?: BigDecimal.ZERO

/**
 * The product's compare-at price: its compare-at range's minimum, else the lowest variant compare-at price (zero
 * when it has none).
 */
val Storefront.Product.compareAtPrice: BigDecimal
    get() = compareAtPriceRange?.minVariantPrice?.amount?.toBigDecimalOrNull()?.takeIf { it.signum() > 0 }
        ?: variantsObjects?.mapNotNull { it.currencyCompareAtPrice }?.minOrNull()
        ?: BigDecimal.ZERO

/** The handles of the collections the product is in (when they were queried). */
val Storefront.Product.collectionHandles: List<String>
    get() = collections?.edges?.mapNotNull { it.node?.handle }.orEmpty()

/** The title to show: trimmed, without the variant suffix some stores add after " - ". */
val Storefront.Product.formattedTitle: String
    get() = title.orEmpty().trim()

/** The variant of [variantId] (raw or global) when it can be bought, else the first variant that can. */
fun Storefront.Product.getAvailableVariant(variantId: String?): Storefront.ProductVariant? {
    // Read once, because availableVariants rebuilds the filtered list on every access.
    val available = availableVariants
    // Both sides go through RawIdHelper.rawId, so a global id and its raw form name the same
    // variant. With no id, the first available variant is used.
    return variantId?.let { id -> available.firstOrNull { RawIdHelper.rawId(it) == RawIdHelper.rawId(id) } }
        ?: if (variantId == null) available.firstOrNull() else null
}

/**
 * The image to show for the product: the variant's image, else the first product image (skipping images whose alt
 * text marks them as plus-size when [filterPlusSizeImages] is off). [width] asks Shopify's CDN for that width.
 */
fun Storefront.Product.getImageUrl(
    variant: Storefront.ProductVariant?,
    filterPlusSizeImages: Boolean,
    width: Int? = null,
): String? {
    // When images weren't queried, this is empty and only the variant's image can give a URL.
    val images = images?.edges?.mapNotNull { it.node }.orEmpty()
    // With the filter on, only plus-size images are kept. With it off, they are dropped. Either
    // way, all images come back when the filter leaves none.
    val candidates = if (filterPlusSizeImages) {
        // A substring match that ignores case: alt texts "Plus size front" and "PLUS" both count.
        images.filter { it.altText?.contains(PLUS_SIZE_TAG, ignoreCase = true) == true }.ifEmpty { images }
    } else {
        images.filterNot { it.altText?.contains(PLUS_SIZE_TAG, ignoreCase = true) == true }.ifEmpty { images }
    }
    // The variant's own image wins over the gallery whatever the filter says.
    val url = variant?.image?.url ?: candidates.firstOrNull()?.url ?: return null
    // Only cdn.shopify.com URLs get the width; other URLs are returned unchanged.
    return width?.let { withWidth(url, it) } ?: url
}

/** The variant's price under its selling plan, when the plan adjusts it; else its price. */
val Storefront.ProductVariant.sellingPlanAdjustmentPrice: BigDecimal
    get() = currencyPrice

/**
 * Matched as a substring, ignoring case, in image alt texts and in variant titles and SKUs.
 */
private const val PLUS_SIZE_TAG = "plus"

private fun withWidth(url: String, width: Int): String =
    if (url.contains("cdn.shopify.com")) url + (if (url.contains('?')) "&" else "?") + "width=$width" else url

/** The product's title, after its vendor when [isVendorEnabled]. */
fun Storefront.Product.getProductNameWithVendor(isVendorEnabled: Boolean): String =
    if (isVendorEnabled && !vendor.isNullOrBlank()) "$vendor $title" else title.orEmpty()

/** The URL of the product's first image. */
val Storefront.Product.image: String?
    get() = images?.edges?.firstOrNull()?.node?.url

/** The product as analytics events name it. */
fun Storefront.Product.toProductAnalyticsModel() = co.belvirex.analyticsmodels.ProductAnalyticsModel(
    co.belvirex.datamodel.helpers.RawIdHelper.rawId(this), title
)

/** The product's first variant, if it has one. */
val Storefront.Product.firstVariant: Storefront.ProductVariant?
    get() = variantsObjects?.firstOrNull()

/** The raw ids of the product's variants. */
fun Storefront.Product.variantsRawIds(rawIdHelper: co.belvirex.datamodel.helpers.RawIdHelperInterface): List<String> =
    variantsObjects.orEmpty().map { rawIdHelper.rawId(it) }

/** The products as list items, each with its first variant, shown in [collection] if there is one. */
fun List<Storefront.Product>.asProductWithVariantList(
    collection: co.belvirex.commondomain.commerce.BelvirexCollection? = null,
): List<co.belvirex.app.models.app.ProductWithVariant> =
    map { co.belvirex.app.models.app.ProductWithVariant(product = it, variant = it.firstVariant) }

/**
 * JvmName keeps this function's JVM name apart from the availableVariants getter, which would also
 * be getAvailableVariants(Product).
 */
@JvmName("getAvailableVariantsOf")
fun Storefront.Product.getAvailableVariants(): List<Storefront.ProductVariant> = availableVariants

/**
 * JvmName avoids a JVM name clash with the collectionHandles getter.
 */
@JvmName("getCollectionHandlesOf")
fun Storefront.Product.getCollectionHandles(): List<String> = collectionHandles

/**
 * JvmName avoids a JVM name clash with the formattedTitle getter.
 */
@JvmName("getFormattedTitleOf")
fun Storefront.Product.getFormattedTitle(): String = formattedTitle

/**
 * Empty when images weren't queried. Edges without a node are skipped.
 */
fun Storefront.Product.getImagesObjects(): List<Storefront.Image> = images?.edges?.mapNotNull { it.node }.orEmpty()

/** The product's page on the store. */
fun Storefront.Product.getShopUrl(): String = onlineStoreUrl
    ?: "https://${co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository.shopDomain}/products/$handle"

/** The metafield asked under [alias]. */
fun Storefront.Product.getAliasedMetafield(alias: String): Storefront.Metafield? = withAlias(alias).metafield

/** The images whose alt text is the selected variant's [altText] (the gallery filter of the dynamic product settings). */
fun Storefront.Product.getDynamicProductSettingsGalleryFilterImages(altText: String?): List<Storefront.Image> =
    altText?.let { alt -> getImagesObjects().filter { it.altText.equals(alt, ignoreCase = true) } }.orEmpty()

/**
 * An image without a URL gives an empty string in the list rather than being dropped.
 */
fun Storefront.Product.getDynamicProductSettingsGalleryFilterImagesUrls(altText: String?): List<String> =
    getDynamicProductSettingsGalleryFilterImages(altText).map { it.getImageUrl() }

/** The image's URL ([plusSize] images are the same files). */
fun Storefront.Image?.getImageUrl(plusSize: Boolean = false): String = this?.url.orEmpty()

/**
 * Without this name, the getter would have the same JVM signature as the nullable-receiver
 * isAvailableForSale() function.
 */
@get:JvmName("isVariantAvailableForSale")
val Storefront.ProductVariant.isAvailableForSale: Boolean
    get() = availableForSale == true

/**
 * Empty when the options weren't queried.
 */
fun Storefront.ProductVariant.getAvailableSelectedOptions(): List<Storefront.SelectedOption> = selectedOptions.orEmpty()

/**
 * JvmName avoids a JVM name clash with the firstVariant getter.
 */
@JvmName("getFirstVariantOf")
fun Storefront.Product.getFirstVariant(): Storefront.ProductVariant? = firstVariant

/**
 * A variant counts as plus-size when either its title or its SKU contains the tag.
 */
private fun Storefront.ProductVariant.isPlusSize(): Boolean =
    title?.contains(PLUS_SIZE_TAG, ignoreCase = true) == true || sku?.contains(PLUS_SIZE_TAG, ignoreCase = true) == true

fun Storefront.Product.hasPlusSizeVariant(): Boolean = variantsObjects.orEmpty().any { it.isPlusSize() }

/**
 * Ignores availability; use getFirstAvailablePlusSizeVariant for one that can be bought.
 */
fun Storefront.Product.getFirstPlusSizeVariant(): Storefront.ProductVariant? = variantsObjects.orEmpty().firstOrNull { it.isPlusSize() }

fun Storefront.Product.getFirstAvailablePlusSizeVariant(): Storefront.ProductVariant? =
    availableVariants.firstOrNull { it.isPlusSize() }

/**
 * Every requested option must appear on the variant with exactly the same name and value, case
 * included. An empty list matches any variant, so the first variant is returned.
 */
private fun Storefront.ProductVariant.matches(options: List<co.belvirex.commondomain.commerce.BelvirexSelectedOption>) =
    options.all { option -> selectedOptions.orEmpty().any { it.name == option.name && it.value == option.value } }

/** The first variant that has all the [options] chosen. */
fun Storefront.Product.variantFromMatchingSelectedOptions(
    options: List<co.belvirex.commondomain.commerce.BelvirexSelectedOption>,
): Storefront.ProductVariant? = variantsObjects.orEmpty().firstOrNull { it.matches(options) }

/**
 * Same matching as variantFromMatchingSelectedOptions, but only over variants for sale. It is
 * false when none are for sale.
 */
fun Storefront.Product.hasAvailableVariantFromMatchingSelectedOptions(
    options: List<co.belvirex.commondomain.commerce.BelvirexSelectedOption>,
): Boolean = availableVariants.any { it.matches(options) }
