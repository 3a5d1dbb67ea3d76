package co.belvirex.app.models.settings

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The Talkable referral integration of the store's settings: the referral page's image and text, the message shared
 * with friends, the share sheet's title, and whether the page opens by itself once.
 */
class TalkableIntegration(
    @Expose @SerializedName("autoPresent") val autoPresent: Boolean? = null,
    @Expose @SerializedName("customImage") val customImage: String? = null,
    @Expose @SerializedName("onboardingText") val onboardingText: String? = null,
    @Expose @SerializedName("shareMessage") val shareMessage: String? = null,
    @Expose @SerializedName("shareIntent") val shareIntent: String? = null,
) : Integration()
