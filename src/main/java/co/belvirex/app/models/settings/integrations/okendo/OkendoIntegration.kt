package co.belvirex.app.models.settings.integrations.okendo

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Okendo product reviews: [subscriberId] is the store's Okendo id. */
class OkendoIntegration(
    @Expose @SerializedName("subscriberId") val subscriberId: String? = null,
) : Integration()
