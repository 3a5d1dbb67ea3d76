package co.belvirex.app.models.settings.integrations.search.nosto

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Nosto search (its `key` is the search API key). */
class NostoSearchIntegration(
    @Expose @SerializedName("accountId") val accountId: String? = null,
) : Integration()
