package co.belvirex.app.models.settings.integrations.yotpo

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Yotpo user-generated content (photos of an album). */
class YotpoUGCIntegration(
    @Expose @SerializedName("album") val album: String? = null,
) : Integration()
