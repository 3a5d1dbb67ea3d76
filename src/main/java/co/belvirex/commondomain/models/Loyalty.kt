package co.belvirex.commondomain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A customer's loyalty account at the store's loyalty vendor: points and VIP tier. */
open class Loyalty {
    /**
     * Null when the response leaves a field out. Open so vendors can add their own fields.
     */
    @SerializedName("pointsBalance")
    @Expose
    val pointsBalance: Int? = null

    @SerializedName("vipTierName")
    @Expose
    val vipTierName: String? = null
}
