package co.belvirex.app.models.settings.integrations.orderprotection

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Route order protection's settings: its icon, its "learn more" banner and its Shopify product. */
class OrderProtectionIntegration : Integration() {
    /**
     * All three stay null when the settings omit them.
     */
    @Expose @SerializedName("iconUrl") val iconUrl: String? = null
    @Expose @SerializedName("heroBannerUrl") val heroBannerUrl: String? = null
    @Expose @SerializedName("productId") val productId: String? = null
}
