package co.belvirex.commondomain.themeoptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The theme options of the app's platform settings.
 */
data class ThemeOptions(
    @SerializedName("onboardingEnabled") @Expose val isOnboardingEnabled: Boolean? = null,
    @SerializedName("floatingCart") @Expose val floatingCart: Boolean? = null,
    @SerializedName("multiBlockTabFormat") @Expose val multiBlockTabFormat: co.belvirex.commondomain.themeoptions.enums.MultiBlockTabFormat? = null,
    @SerializedName("vendorEnabled") @Expose val isVendorEnabled: Boolean? = null,
    @SerializedName("css") @Expose val css: String? = null,
    @SerializedName("javascript") @Expose val javascript: String? = null,
    @SerializedName("verticalMediaInDescription") @Expose val hasVerticalMediaInDescription: Boolean? = null,
    @SerializedName("customProductTitle") @Expose val customProductTitle: CustomProductTitle? = null,
    @SerializedName("relatedProductsConfig") @Expose val relatedProductsConfig: RelatedProductsConfig? = null,
    @SerializedName("pdpCountdownTimer") @Expose val pdpCountdownTimer: PdpCountdownTimer? = null,
    @SerializedName("accountCreationEnabled") @Expose val isAccountCreationEnabled: Boolean? = null,
    @SerializedName("forgotPasswordBackground") @Expose val forgotPasswordBackground: String? = null,
    @SerializedName("forgotPasswordMessage") @Expose val forgotPasswordMessage: String? = null,
    @SerializedName("onboardingBackground") @Expose val onboardingBackground: String? = null,
    @SerializedName("displaySoldOutProducts") @Expose val displaySoldOutProducts: Boolean? = null,
    @SerializedName("quickAddEnabled") @Expose val isQuickAddEnabled: Boolean? = null,
) {
    /** The product metafield holding the end date of a product's countdown timer. */
    data class PdpCountdownTimer(
        @SerializedName("enabled") @Expose val enabled: Boolean? = null,
        @SerializedName("metafieldNamespace") @Expose val metafieldNamespace: String? = null,
        @SerializedName("metafieldKey") @Expose val metafieldKey: String? = null,
    )

    data class CustomProductTitle(
        @SerializedName("metafieldKey") @Expose val metafieldKey: String? = null,
        @SerializedName("metafieldNamespace") @Expose val metafieldNamespace: String? = null,
    )

    data class RelatedProductsConfig(
        @SerializedName("searchQuery") @Expose val searchQuery: SearchQuery? = null,
    ) {
        data class SearchQuery(
            @SerializedName("namespace") @Expose val namespace: String? = null,
            @SerializedName("key") @Expose val key: String? = null,
        )
    }
}
