/*
 * Chooses and renders a product's price text on a TextView, picking one of several display cases
 * from Shopify product data, variant prices, tag-based discounts, promo banner prices and a config
 * threshold for hiding small discounts. setProductPrice gathers the currency and promo price, then
 * setProductPriceImplementation checks a fixed chain of predicates in order and hands the chosen
 * numbers to either the single-price or the price-range formatter. Each formatter turns amounts
 * into currency strings and either writes plain text or builds a spanned "new old" string with the
 * old part struck through, plus a matching accessibility description. Discount tag patterns are
 * read from global settings once and shared by the tag parser and the pricing chain.
 */
package co.belvirex.app.utils.extensions

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import co.belvirex.app.R
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.models.storeLocator.responses.BelvirexInventoryAvailability
import co.belvirex.app.utils.extensions.shopify.compareAtPrice
import co.belvirex.app.utils.extensions.shopify.price
import co.belvirex.app.utils.helpers.PromoBannerPriceHelper
import co.belvirex.app.utils.repositories.appconfig.AppConfigRepository
import co.belvirex.app.utils.repositories.metafield.MetafieldRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.commonandroid.setTextResourceColor
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.utilities.extensions.kotlin.isNotNull
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.numbers.isGreaterThan
import co.belvirex.utilities.extensions.kotlin.numbers.isLessThan
import co.belvirex.utilities.extensions.kotlin.numbers.isLessThanOrEqualTo
import co.belvirex.utilities.extensions.kotlin.numbers.isZero
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * Built once, when this file's top-level state is initialized, so later changes to settings are
 * not seen. Patterns that fail to compile are logged and dropped, and missing settings give an
 * empty list, which means the tag-discount case can never be chosen.
 */
private val discountTagRegex = BelvirexConfiguration.settings?.settingConfig?.pricing?.compareAt?.discountTagRegexes?.mapNotNull {
    try {
        it.toRegex()
    } catch (e: Exception) {
        LogHelper.logError(BelvirexConfiguration.TAG, "regex for discount tags failed to parse as regex", e)
        null
    }
} ?: emptyList()

/**
 * Resolves the currency (the variant's own, else the currently selected one) and the promo banner
 * price (based on the variant price when given, else the product price), then delegates, binding
 * both formatters to this TextView.
 */
fun TextView.setProductPrice(
    product: Storefront.Product,
    variantPrice: BigDecimal? = null,
    variantComparedAtPrice: BigDecimal? = null,
    variantCurrency: String? = null,
    promoBannerConfig: PromoBannerConfig? = null,
    collectionShopifyMetafieldIsAvailable: Boolean = false,
) {
    setProductPriceImplementation(
        product = product,
        variantPrice = variantPrice,
        variantComparedAtPrice = variantComparedAtPrice,
        collectionShopifyMetafieldIsAvailable = collectionShopifyMetafieldIsAvailable,
        formatPriceRangesAndDisplay = { currencyCodeInternal: String, compareAtMinPrice: BigDecimal, compareAtMaxPrice: BigDecimal, newMinPrice: BigDecimal?, newMaxPrice: BigDecimal? ->
            formatPriceRangesAndDisplay(currencyCode = currencyCodeInternal, compareAtMinPrice = compareAtMinPrice, compareAtMaxPrice = compareAtMaxPrice, newMinPrice = newMinPrice, newMaxPrice = newMaxPrice)
        },
        formatPricesAndDisplay = { currencyCodeInternal: String, compareAtPrice: BigDecimal?, newPrice: BigDecimal? ->
            formatPricesAndDisplay(currencyCode = currencyCodeInternal, compareAtPrice = compareAtPrice, newPrice = newPrice)
        },
        currencyCode = variantCurrency ?: MultiCurrencyRepository.getCurrentSelectedCurrency(),
        promoBannerPrice = PromoBannerPriceHelper.getPromoBannerPrice(
            variantPrice ?: product.price,
            promoBannerConfig
        )
    )
}

/**
 * The display decision is separated from the view so tests can pass plain lambdas and fixed
 * settings; defaults for the dynamic-settings flag and the hide threshold are read from global
 * state at call time, and the threshold is zero when no config is loaded.
 */
@VisibleForTesting
fun setProductPriceImplementation(
    product: Storefront.Product,
    variantPrice: BigDecimal? = null,
    variantComparedAtPrice: BigDecimal? = null,
    collectionShopifyMetafieldIsAvailable: Boolean = false,
    formatPriceRangesAndDisplay: (String, BigDecimal, BigDecimal, BigDecimal?, BigDecimal?) -> Unit,
    formatPricesAndDisplay: (String, BigDecimal?, BigDecimal?) -> Unit,
    currencyCode: String,
    promoBannerPrice: BigDecimal?,
    isDynamicProductSettingsEnabled: Boolean = isDynamicProductSettingsEnabled(collectionShopifyMetafieldIsAvailable),
    regex: List<Regex> = discountTagRegex,
    hideDiscountPercent: Double = AppConfigRepository.appConfigLiveData.value?.pricing?.hideDiscountPercent.orZero()
) {
    // when price exists, it's from a specific variant
    val isSpecificVariant = variantPrice.isNotNull()

    // Tag discounts win over every other case, including a specific variant price.
    val discountsFromTags = product.tags?.discountsFromTags(regexes = regex)
    // Example: price 50 and a tag discount of 15 show 50 struck through next to 35; a discount of
    // 60 would give -10, which is clamped to 0.
    if (shouldUseProductTagDiscount(discountsFromTags)) {
        // With a usable tag discount the current price becomes the struck-through "was" price; the
        // product compareAt price is only a fallback here.
        val compareAtPrice = if (discountsFromTags?.firstOrNull() == null || product.price == null) {
            product.compareAtPrice
        } else {
            product.price
        }

        // Only the first parsed discount is used, which comes from the first regex in the list
        // that matched any tag.
        val price = discountsFromTags?.firstOrNull()?.let {
            product.price.orZero().minus(it).let { newPrice ->
                // next ensure price can't go below 0
                newPrice.max(BigDecimal.ZERO)
            }
        } ?: product.price

        formatPricesAndDisplay.invoke(
            currencyCode,
            compareAtPrice,
            price
        )
    } else if (shouldUsePriceRangeDiscount(
            product = product,
            isCollectionShopifyMetafieldIsAvailable = collectionShopifyMetafieldIsAvailable,
            isSpecificVariant = isSpecificVariant,
            isDynamicProductSettingsEnabled = isDynamicProductSettingsEnabled,
            compareAtPriceHiddenPercent = hideDiscountPercent
        )
    ) {
        // Non-null range access is reached only after the predicate has checked both ranges.
        val compareAtMinPrice = BigDecimal(product.compareAtPriceRange.minVariantPrice.amount)
        val compareAtMaxPrice = BigDecimal(product.compareAtPriceRange.maxVariantPrice.amount)
        val minPrice = BigDecimal(product.priceRange.minVariantPrice.amount)
        val maxPrice = BigDecimal(product.priceRange.maxVariantPrice.amount)
        // Passes the compareAt range as the old range and the current range as the new range, so
        // both are shown.
        formatPriceRangesAndDisplay.invoke(
            currencyCode,
            compareAtMinPrice,
            compareAtMaxPrice,
            minPrice,
            maxPrice
        )
    } else if (shouldUsePriceRange(
            product = product,
            isCollectionShopifyMetafieldIsAvailable = collectionShopifyMetafieldIsAvailable,
            isSpecificVariant = isSpecificVariant,
            isDynamicProductSettingsEnabled = isDynamicProductSettingsEnabled)
    ) {
        // Without a discount the current range is passed in the compareAt slots and the new slots
        // are null, which makes the formatter show it as plain text.
        val newMinPrice = BigDecimal(product.priceRange.minVariantPrice.amount)
        val newMaxPrice = BigDecimal(product.priceRange.maxVariantPrice.amount)
        formatPriceRangesAndDisplay.invoke(
            currencyCode,
            newMinPrice,
            newMaxPrice,
            null,
            null
        )
    } else if (shouldUsePromoBannerDiscount(promoBannerPrice, variantComparedAtPrice, product.compareAtPrice)) {
        // The variant compareAt price takes priority over the product's as the struck-through
        // value.
        formatPricesAndDisplay.invoke(
            currencyCode,
            variantComparedAtPrice ?: product.compareAtPrice,
            promoBannerPrice
        )
    } else if (shouldUseVariantDiscount(variantPrice, variantComparedAtPrice, hideDiscountPercent)) {
        // orZero is only a type conversion here, since the predicate already required a non-null
        // compareAt price.
        formatPricesAndDisplay.invoke(
            currencyCode,
            variantComparedAtPrice.orZero(),
            variantPrice
        )
    } else if (shouldUseVariantPrice(variantPrice)) {
        // A variant price with no shown discount is passed as the plain value, with null as the
        // new price.
        formatPricesAndDisplay.invoke(
            currencyCode,
            variantPrice,
            null
        )
    } else if (shouldUseProductDiscount(product.compareAtPrice, product.price, hideDiscountPercent)) {
        formatPricesAndDisplay.invoke(
            currencyCode,
            product.compareAtPrice,
            product.price
        )
    } else {
        // Final fallback shows the product price plainly, with no strikethrough.
        formatPricesAndDisplay.invoke(
            currencyCode,
            product.price,
            null
        )
    }
}

/**
 * Null or empty tag results both mean no tag discount.
 */
private fun shouldUseProductTagDiscount(discountsFromTags: List<BigDecimal>?) =
    discountsFromTags?.isNotEmpty().orFalse()

/**
 * True only when a promo price exists and the compareAt price (variant first, else product, else
 * zero) is strictly above it; with no compareAt at all this is false for any non-negative promo
 * price.
 */
private fun shouldUsePromoBannerDiscount(
    promoBannerPrice: BigDecimal?,
    variantCompareAtPrice: BigDecimal?,
    productCompareAtPrice: BigDecimal?
): Boolean {
    return promoBannerPrice != null && (variantCompareAtPrice
        ?: productCompareAtPrice).orZero().isGreaterThan(promoBannerPrice)
}

/**
 * Product prices are non-null in this signature, unlike the variant ones.
 */
private fun shouldUseProductDiscount(
    compareAtPrice: BigDecimal,
    price: BigDecimal,
    compareAtPriceHiddenPercent: Double
): Boolean {
    return shouldUseDiscount(compareAtPrice, price, compareAtPriceHiddenPercent)
}

/**
 * Both variant values must be present before the shared discount rule is applied.
 */
private fun shouldUseVariantDiscount(
    variantPrice: BigDecimal?,
    variantCompareAtPrice: BigDecimal?,
    compareAtPriceHiddenPercent: Double
): Boolean {
    return variantPrice != null && variantCompareAtPrice != null && shouldUseDiscount(
        variantCompareAtPrice,
        variantPrice,
        compareAtPriceHiddenPercent
    )
}

/**
 * A discount is shown only when the compareAt price is non-zero, above the price, and the gap is
 * not under the hide threshold.
 */
private fun shouldUseDiscount(
    compareAtPrice: BigDecimal,
    price: BigDecimal,
    compareAtPriceHiddenPercent: Double
): Boolean {
    return !compareAtPrice.isZero() &&
            compareAtPrice.isGreaterThan(price)
            && !shouldHideDiscount(compareAtPrice, price, compareAtPriceHiddenPercent)
}

/**
 * Clamps the percentage to 0..200 and goes through its decimal string form before multiplying.
 * Example: 10 and 50 give 0.1 × 50 = 5; 250 is clamped to 200, giving twice the number.
 */
private fun calculatePercentage(percentage: Double, fromNumber: BigDecimal): BigDecimal {
    val coercedPercentage = percentage.coerceIn(0.0, 200.0)
    return BigDecimal((coercedPercentage / 100).toString()) * fromNumber
}

/**
 * Shared by the single-price and price-range checks; a threshold of zero hides only non-discounts,
 * since no difference is below zero.
 */
fun shouldHideDiscount(compareAtPrice: BigDecimal, price: BigDecimal, hideDiscountPercent: Double): Boolean {
    // hide it if compareAt value is less or equal to the price
    if (compareAtPrice.isLessThanOrEqualTo(price)) return true

    // Example with threshold 10: compareAt 100, price 95 gives a difference of 5, under 10, so it
    // is hidden; price 80 gives 20 and the discount is shown.
    val diff = compareAtPrice.minus(price)

    // hide if diff is less than settings defined percent
    return diff.isLessThan(calculatePercentage(hideDiscountPercent, compareAtPrice))
}

/**
 * Only reached after all discount cases failed.
 */
private fun shouldUseVariantPrice(variantPrice: BigDecimal?) = variantPrice != null

/**
 * Ranges are never used for a specific variant or when dynamic product settings apply; otherwise
 * any range not bounded by zero on both ends qualifies.
 */
private fun shouldUsePriceRange(
    product: Storefront.Product,
    isCollectionShopifyMetafieldIsAvailable: Boolean,
    isSpecificVariant: Boolean = false,
    isDynamicProductSettingsEnabled: Boolean = isDynamicProductSettingsEnabled(
        isCollectionShopifyMetafieldIsAvailable
    )
): Boolean {
    return !isSpecificVariant &&
            !isDynamicProductSettingsEnabled &&
            priceRangeIsNotZeroBound(product)
}

/**
 * Determine if the price range with discount should be shown, otherwise the product compareAt
 * price will be shown with a strikethrough - this shouldn't show if product isn't discounted
 */
private fun shouldUsePriceRangeDiscount(
    product: Storefront.Product,
    isCollectionShopifyMetafieldIsAvailable: Boolean,
    isSpecificVariant: Boolean = false,
    isDynamicProductSettingsEnabled: Boolean = isDynamicProductSettingsEnabled(
        isCollectionShopifyMetafieldIsAvailable
    ),
    compareAtPriceHiddenPercent: Double,
): Boolean {
    // The compareAt range must be real; flat ranges need compareAt min above price min, while
    // varying ranges skip that check. Both price ends must sit at or below their compareAt ends,
    // and the range is rejected only if both ends would be hidden by the threshold. Example with
    // threshold 10: price 20–40, compareAt 25–50, the min difference 5 is not under 2.5, so the
    // discounted range is shown.
    return !isSpecificVariant &&
            !isDynamicProductSettingsEnabled &&
            compareAtPriceRangeIsNotZeroBound(product) &&
            ((priceRangeIsEqual(product) && compareAtPriceRangeIsEqual(product) &&
                    BigDecimal(product.compareAtPriceRange.minVariantPrice.amount)
                        .isGreaterThan(BigDecimal(product.priceRange.minVariantPrice.amount))) ||
                    !(priceRangeIsEqual(product) && compareAtPriceRangeIsEqual(product))) &&
            BigDecimal(product.priceRange.minVariantPrice.amount)
                .isLessThanOrEqualTo(BigDecimal(product.compareAtPriceRange.minVariantPrice.amount)) &&
            BigDecimal(product.priceRange.maxVariantPrice.amount)
                .isLessThanOrEqualTo(BigDecimal(product.compareAtPriceRange.maxVariantPrice.amount)) &&
            !(shouldHideDiscount(
                BigDecimal(product.compareAtPriceRange.minVariantPrice.amount),
                BigDecimal(product.priceRange.minVariantPrice.amount),
                compareAtPriceHiddenPercent
            ) && shouldHideDiscount(
                BigDecimal(product.compareAtPriceRange.maxVariantPrice.amount),
                BigDecimal(product.priceRange.maxVariantPrice.amount),
                compareAtPriceHiddenPercent
            ))
}

/**
 * Determine if price range should be shown, based on whether or not the prices are zero. If they
 * are then it is an invalid price range.
 */
private fun compareAtPriceRangeIsNotZeroBound(product: Storefront.Product): Boolean {
    // Null-safe, so a missing range or amount counts as zero; false only when both ends are zero.
    val compareAtPriceRangeMinValue = product.compareAtPriceRange?.minVariantPrice?.amount?.let { BigDecimal(it) }
    return !(compareAtPriceRangeMinValue.orZero().isZero() &&
            product.compareAtPriceRange?.maxVariantPrice?.amount?.let { BigDecimal(it) }.orZero().isZero())
}

/**
 * Determine if price range should be shown, based on whether or not the prices are zero. If they
 * are then it is an invalid price range.
 */
private fun priceRangeIsNotZeroBound(product: Storefront.Product): Boolean {
    // Same rule as the compareAt check, applied to the current price range.
    val priceRangeMinValue = product.priceRange?.minVariantPrice?.amount?.let { BigDecimal(it) }
    return !(priceRangeMinValue.orZero().isZero() &&
            product.priceRange?.maxVariantPrice?.amount?.let { BigDecimal(it) }.orZero().isZero())
}

/**
 * True only when both the current range and the compareAt range have equal min and max; the
 * amounts are compared as given, without numeric parsing.
 */
private fun compareAtPriceRangeIsEqual(product: Storefront.Product) =
    product.priceRange.minVariantPrice.amount == product.priceRange.maxVariantPrice.amount &&
            product.compareAtPriceRange.minVariantPrice.amount == product.compareAtPriceRange.maxVariantPrice.amount

/**
 * Compares the raw amounts, so amounts written with different scales would not count as equal.
 */
private fun priceRangeIsEqual(product: Storefront.Product) =
    product.priceRange.minVariantPrice.amount == product.priceRange.maxVariantPrice.amount

/**
 * Requires the collection metafield flag plus at least one of the two variant metafields.
 */
private fun isDynamicProductSettingsEnabled(isCollectionShopifyMetafieldIsAvailable: Boolean) =
    (MetafieldRepository.getImageTagVariantMetafield().isNotNull() || MetafieldRepository.getLowestCostVariantMetafield().isNotNull()) && isCollectionShopifyMetafieldIsAvailable

/**
 * Results are flattened regex by regex, each in tag order, so duplicates are kept and the list can
 * be longer than the tag list.
 */
fun List<String>.discountsFromTags(regexes: List<Regex> = discountTagRegex): List<BigDecimal> {
    return regexes.flatMap { possibleRegex ->
        this.mapNotNull {
            // Only a match with exactly one capture group (the whole match plus one) is used, and
            // that group's text is parsed as the amount.
            possibleRegex.find(it)?.groups?.takeIf { group -> group.size == 2 }?.let {
                // A missing group or text that is not a number is logged and skipped rather than
                // stopping the other tags.
                try {
                    BigDecimal(it[1]?.value)
                } catch (e: Exception) {
                    LogHelper.logError(
                        this.TAG,
                        "discounts from tags failed to parse",
                        e
                    )
                    null
                }
            }
        }
    }
}

/**
 * The first price argument is the old or plain value; a non-null new price switches to the red,
 * struck-through layout.
 */
private fun TextView.formatPricesAndDisplay(
    currencyCode: String,
    compareAtPrice: BigDecimal?,
    newPrice: BigDecimal?,
    formatCurrency: (BigDecimal, String) -> String = MultiCurrencyRepository::formatCurrency
) {
    val originalPriceString = compareAtPrice?.let {
        formatCurrency(it, currencyCode)
    }

    val updatedPriceString = newPrice?.let {
        formatCurrency(it, currencyCode)
    }

    // safeLet hands both formatted strings to setComparePrice for the spanned text.
    if (newPrice != null) {
        setTextColor(ContextCompat.getColor(context, R.color.price_red))

        safeLet(
            updatedPriceString,
            originalPriceString
        ) { newPriceText, compareAtPriceText ->
            setComparePrice(newPriceText, compareAtPriceText)
        }
    } else {
        // With no new price the first argument is shown as plain text, or empty when that is null
        // too, and any earlier accessibility text is cleared.
        setTextColor(ContextCompat.getColor(context, R.color.text_primary))
        text = originalPriceString ?: ""
        contentDescription = null
    }
}

/**
 * The compareAt pair is always formatted, because in the plain-range case it carries the current
 * range.
 */
private fun TextView.formatPriceRangesAndDisplay(
    currencyCode: String,
    compareAtMinPrice: BigDecimal,
    compareAtMaxPrice: BigDecimal,
    newMinPrice: BigDecimal?,
    newMaxPrice: BigDecimal?,
    formatCurrency: (BigDecimal, String) -> String = MultiCurrencyRepository::formatCurrency
) {
    val originalMinPriceString = formatCurrency(compareAtMinPrice, currencyCode)
    val originalMaxPriceString = formatCurrency(compareAtMaxPrice, currencyCode)

    val updatedMinPriceString = newMinPrice?.let {
        formatCurrency(it, currencyCode)
    }

    val updatedMaxPriceString = newMaxPrice?.let {
        formatCurrency(it, currencyCode)
    }

    // Either new end being present selects the discounted layout.
    if (updatedMinPriceString.isNotNull() || updatedMaxPriceString.isNotNull()) {
        setTextColor(ContextCompat.getColor(context, R.color.price_red))

        safeLet(
            updatedMinPriceString,
            updatedMaxPriceString,
            originalMinPriceString,
            originalMaxPriceString
        ) { newMinPriceText, newMaxPriceText, compareAtMinPriceText, compareAtMaxPriceText ->
            setComparePriceRange(
                newMinPrice = newMinPriceText,
                newMaxPrice = newMaxPriceText,
                compareAtMinPrice = compareAtMinPriceText,
                compareAtMaxPrice = compareAtMaxPriceText,
                updateText = this::setComparePriceRange
            )
        }
    } else {
        // BigDecimal equality also compares scale, so 10.0 and 10.00 count as different and show
        // as a range.
        if (compareAtMinPrice != compareAtMaxPrice) {
            setTextColor(ContextCompat.getColor(context, R.color.text_primary))
            text = "$originalMinPriceString-$originalMaxPriceString"
        } else {
            setTextColor(ContextCompat.getColor(context, R.color.text_primary))
            text = originalMinPriceString
        }
        contentDescription = null
    }
}

/**
 * Shows the new price first and the compareAt price after a single space, with only the compareAt
 * part struck through and dimmed; the caller may override the sale color.
 */
fun TextView.setComparePrice(newPrice: String, compareAtPrice: String, @ColorRes salePriceColorRes: Int? = null) {
    val updatedPriceText: String

    setTextResourceColor(this, salePriceColorRes ?: R.color.price_red)

    updatedPriceText = "$newPrice $compareAtPrice"
    // Example: new "$35.00" (6 chars) and old "$50.00" give "$35.00 $50.00"; spans cover index 7
    // to 13, skipping the separating space.
    val start = newPrice.length.orZero() + 1
    val end = updatedPriceText.length

    val strikethroughSpan: StrikethroughSpan = StrikethroughSpan()

    val lowerPriceTextColor = ForegroundColorSpan(
        ContextCompat.getColor(
            context,
            R.color.text_secondary
        )
    )

    // Both spans share the same exclusive bounds so text typed at the edges does not extend them.
    val spannable = SpannableStringBuilder(updatedPriceText)
    spannable.setSpan(
        strikethroughSpan,
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    spannable.setSpan(
        lowerPriceTextColor,
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    text = spannable

    // The format string receives the original price first, then the discounted one.
    contentDescription =
        resources.getString(R.string.common_a11y_original_and_discounted_price, compareAtPrice, newPrice)
}

/**
 * Hidden only when there is neither an availability value nor a fallback string.
 */
fun TextView.setPickupAvailabilityText(
    pickupAvailability: BelvirexInventoryAvailability?,
    defaultTextRes: Int? = null
) {
    setVisible(pickupAvailability != null || defaultTextRes != null)

    // A null or unlisted availability uses the fallback string when given, else empty text.
    text = when (pickupAvailability) {
        BelvirexInventoryAvailability.SAME_DAY -> resources.getString(R.string.common_pickup_same_day)
        BelvirexInventoryAvailability.TOMORROW -> resources.getString(R.string.common_pickup_tomorrow)
        BelvirexInventoryAvailability.THREE_TO_FIVE_DAYS -> resources.getString(R.string.common_pickup_3_5)
        BelvirexInventoryAvailability.FIVE_TO_SEVEN_DAYS -> resources.getString(R.string.common_pickup_5_7)
        BelvirexInventoryAvailability.SEVEN_TO_TEN_DAYS -> resources.getString(R.string.common_pickup_7_10)
        else -> if (defaultTextRes != null) resources.getString(defaultTextRes) else ""
    }
}

/**
 * Same span layout as setComparePrice, but used for range strings and with its own range
 * accessibility string.
 */
private fun TextView.setComparePriceRange(newPriceRange: String, compareAtPriceRange: String) {
    val updatedPriceText = "$newPriceRange $compareAtPriceRange"
    // The span starts after the new text plus the one separator space; a leading space in the
    // compareAt text stays inside the struck part.
    val start = newPriceRange.length.orZero() + 1
    val end = updatedPriceText.length

    val spannable = SpannableStringBuilder(updatedPriceText)

    val strikethroughSpan = StrikethroughSpan()

    val lowerPriceTextColor = ForegroundColorSpan(
        ContextCompat.getColor(
            context,
            R.color.text_secondary
        )
    )

    spannable.setSpan(
        strikethroughSpan,
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    spannable.setSpan(
        lowerPriceTextColor,
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    text = spannable

    contentDescription = resources.getString(
        R.string.common_a11y_original_and_discounted_price_range,
        compareAtPriceRange,
        newPriceRange
    )
}

/**
 * Format logic is as follows:
 *
 * - if neither range varies then show the single new value and the single compareAt value
 * - if only the new range varies then show $min-$max and the single compareAt value
 * - if only the compareAt range varies then show the single new value and " $min-$max"
 * - if both ranges vary then show $min-$max $min-$max
 */
@VisibleForTesting
fun setComparePriceRange(
    newMinPrice: String,
    newMaxPrice: String,
    compareAtMinPrice: String,
    compareAtMaxPrice: String,
    updateText: (String, String) -> Unit = { _, _ -> }
) {
    // Comparison is on formatted strings, so two amounts that format the same count as a flat
    // range.
    val minCompareAreEqual = compareAtMinPrice == compareAtMaxPrice
    val minNewAreEqual = newMinPrice == newMaxPrice

    // Example: new "$10"/"$20" and compareAt "$30"/"$30" give "$10-$20" and "$30"; in the third
    // case the leading space yields two spaces between the parts.
    val (newPriceText, compareAtPriceText) = when {
        !minNewAreEqual && !minCompareAreEqual -> Pair("$newMinPrice-$newMaxPrice", "$compareAtMinPrice-$compareAtMaxPrice")
        !minNewAreEqual && minCompareAreEqual -> Pair("$newMinPrice-$newMaxPrice", compareAtMinPrice)
        minNewAreEqual && !minCompareAreEqual -> Pair(newMinPrice, " $compareAtMinPrice-$compareAtMaxPrice")
        else -> Pair(newMinPrice, compareAtMinPrice)
    }

    // The default callback does nothing, so tests can observe the chosen pair without a view.
    updateText(newPriceText, compareAtPriceText)
}
