package co.belvirex.app.models.settings.integrations.attentive

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A country whose shoppers can sign up for SMS: its name and flag, the number and message the SMS app is opened
 * with, and the terms, privacy and contact links shown under the terms' text.
 */
class SupportedCountry(
    @Expose @SerializedName("name") val name: String? = null,
    @Expose @SerializedName("flag") val flag: String? = null,
    @Expose @SerializedName("optInPhoneNumber") val optInPhoneNumber: String? = null,
    @Expose @SerializedName("optInMessage") val optInMessage: String? = null,
    @Expose @SerializedName("termsCopy") val termsCopy: String? = null,
    @Expose @SerializedName("termsUrl") val termsUrl: String? = null,
    @Expose @SerializedName("privacyUrl") val privacyUrl: String? = null,
    @Expose @SerializedName("contactAddress") val contactAddress: String? = null,
)
