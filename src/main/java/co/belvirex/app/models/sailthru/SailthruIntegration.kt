package co.belvirex.app.models.sailthru

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Sailthru (Marigold) marketing and push. */
class SailthruIntegration(
    @Expose @SerializedName("customerId") val customerId: String? = null,
) : Integration()
