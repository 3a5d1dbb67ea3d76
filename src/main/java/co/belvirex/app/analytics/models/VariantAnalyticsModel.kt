package co.belvirex.app.analytics.models

/**
 * The variant fields sent with product analytics events.
 */
data class VariantAnalyticsModel(
    val variantRawId: String?,
    val title: String?,
    val sku: String? = null,
    val price: String? = null,
    val compareAtPrice: String? = null,
    val currency: String? = null,
)
