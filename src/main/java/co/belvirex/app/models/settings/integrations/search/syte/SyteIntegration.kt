package co.belvirex.app.models.settings.integrations.search.syte

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Syte visual search: the store's Syte account and the photo search screen's landing image. */
class SyteIntegration(
    @Expose @SerializedName("syteCustomFields") val syteCustomFields: SyteCustomFields? = null,
) : Integration() {
    /**
     * These sit nested under syteCustomFields in the JSON; all of them are unavailable when that
     * object is absent.
     */
    data class SyteCustomFields(
        @Expose @SerializedName("syteImageLandingPage") val syteImageLandingPage: String? = null,
        @Expose @SerializedName("accountId") val accountId: String? = null,
        @Expose @SerializedName("apiKey") val apiKey: String? = null,
    )
}
