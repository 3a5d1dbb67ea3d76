/*
 * Gson reads the app's platform record into App: its title, store, logos, Settings, and the Access
 * feature switches. Every field is nullable, so a key missing from the JSON leaves that field
 * null.
 */
package co.belvirex.commondomain.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The app's record in the platform's configuration.
 */
data class App(
    @SerializedName("title") @Expose val title: String? = null,
    @SerializedName("access") @Expose val access: Access? = null,
    @SerializedName("shopifyStore") @Expose val shopifyStore: String? = null,
    @SerializedName("settings") @Expose val settings: Settings? = null,
    @SerializedName("mainLogo") @Expose val mainLogo: String? = null,
    @SerializedName("appIcon") @Expose val appIcon: String? = null,
) {
    /**
     * Feature switches, each read from the JSON key in its SerializedName even where the Kotlin
     * name differs, e.g. sailthruBackInStock fills isSailthruBackInStockEnabled. Null means the
     * key was absent. This class does not default it to false, so each caller must decide what
     * null means.
     */
    data class Access(
        @SerializedName("insightsTracker") @Expose val insightsTracker: Boolean? = null,
        @SerializedName("sailthruBackInStock") @Expose val isSailthruBackInStockEnabled: Boolean? = null,
        @SerializedName("cartV2API") @Expose val isCartV2APIEnabled: Boolean? = null,
        @SerializedName("cartV2APIPhase1") @Expose val isCartV2APIPhase1Enabled: Boolean? = null,
        @SerializedName("cartV2APIPhase2") @Expose val isCartV2APIPhase2Enabled: Boolean? = null,
        @SerializedName("bugsnag") @Expose val isBugSnagEnabled: Boolean? = null,
        @SerializedName("embrace") @Expose val isEmbraceEnabled: Boolean? = null,
        @SerializedName("yotpoAggregatedReviewInfo") @Expose val isYotpoAggregatedReviewInfoEnabled: Boolean? = null,
        @SerializedName("yotpoNewUGCContentDisplay") @Expose val isYotpoNewUGCContentDisplayEnabled: Boolean? = null,
        @SerializedName("yotpoNewWriteReviewsUGCContent") @Expose val isYotpoNewWriteReviewsUCGContentEnabled: Boolean? = null,
    )
}
