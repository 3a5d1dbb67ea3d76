package co.belvirex.commondomain.integrations

import com.google.gson.annotations.SerializedName

/** A request to an integration's cloud function: which integration, for which app, with its parameters. */
data class IntegrationRequest(
    @SerializedName("integration") val integration: String,
    @SerializedName("appId") val appId: String?,
    @SerializedName("params") val params: Map<String, String>,
)
