package co.belvirex.app.models.settings.integrations.search

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The store's Fast Simon settings: its store id, Shopify domain and API base URL ([key] is the store's uuid). */
class FastSimonIntegration(
    @Expose @SerializedName("storeId") val storeId: String? = null,
    @Expose @SerializedName("domain") val domain: String? = null,
    @Expose @SerializedName("baseUrl") private val url: String? = null,
) : Integration() {
    /** Fast Simon's API: the setting `belvirex.url.fast-simon` where set, else the store's own. */
    val baseUrl: String?
        get() = System.getProperty("belvirex.url.fast-simon") ?: url
}
