package co.belvirex.commondomain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A way to earn extra loyalty points, with the page that explains it. */
data class WayToEarnExtra(
    @SerializedName("title") @Expose val title: String? = null,
    @SerializedName("url") @Expose val url: String? = null,
)
