package co.belvirex.app.models.settings.integrations.attentive

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The Attentive SMS opt-in integration of the store's settings: how often (in days) the opt-in screen opens by itself,
 * the page's texts and image, the countries whose shoppers can sign up, and the apology with a coupon for the others.
 */
class AttentiveIntegration(
    @Expose @SerializedName("frequency") val frequency: Int? = null,
    @Expose @SerializedName("supportedCountries") val supportedCountries: List<SupportedCountry> = emptyList(),
    @Expose @SerializedName("customImage") val customImage: String? = null,
    @Expose @SerializedName("pageTitle") val pageTitle: String? = null,
    @Expose @SerializedName("header") val header: String? = null,
    @Expose @SerializedName("subHeader") val subHeader: String? = null,
    @Expose @SerializedName("buttonCopy") val buttonCopy: String? = null,
    @Expose @SerializedName("unsupportedCountriesToggle") val unsupportedCountriesToggle: Boolean = false,
    @Expose @SerializedName("apologyHeader") val apologyHeader: String? = null,
    @Expose @SerializedName("apologySubHeader") val apologySubHeader: String? = null,
    @Expose @SerializedName("couponCode") val couponCode: String? = null,
) : Integration()
