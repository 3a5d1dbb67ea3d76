/*
 * Models the app configuration; every field is optional except navigation, which decodes to an
 * empty Navigation when absent.
 */
package co.belvirex.multiplatform.models.appconfig

import kotlinx.serialization.Serializable

@Serializable
data class AppConfig(
    val appId: String? = null,
    val titleBar: TitleBar? = null,
    val navigation: Navigation = Navigation(),
    val featureFlags: FeatureFlags? = null,
    val links: List<Link>? = null,
    val pricing: Pricing? = null,
) {
    /**
     * Each flag is null when the configuration leaves it out.
     */
    @Serializable
    data class FeatureFlags(
        val isWebBridgeEnabled: Boolean? = null,
        val shouldShowComplianceAccountLinks: Boolean? = null,
    )

    /**
     * A titled url; either part may be missing.
     */
    @Serializable
    data class Link(
        val title: String? = null,
        val url: String? = null,
    )

    @Serializable
    data class Pricing(
        val hideDiscountPercent: Double? = null,
    )
}
