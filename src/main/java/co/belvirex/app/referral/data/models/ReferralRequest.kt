package co.belvirex.app.referral.data.models

import com.google.gson.annotations.SerializedName

/**
 * The request for a customer's referral link: the referral integration, the platform app and the customer's email.
 */
data class ReferralRequest(
    @SerializedName("integration") val integration: String,
    @SerializedName("appId") val appId: String?,
    @SerializedName("email") val email: String?
)
