/*
 * Carries an integration's endpoint and shop domain, both nullable, which Gson maps to the JSON
 * keys endpoint and shopifyDomain.
 */
package co.belvirex.app.models.settings.integrations.search

import co.belvirex.commondomain.integrations.Integration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SpotIntegration(
    @Expose @SerializedName("endpoint")
    val endpoint: String?,

    @Expose @SerializedName("shopifyDomain")
    val domain: String?
) : Integration()
