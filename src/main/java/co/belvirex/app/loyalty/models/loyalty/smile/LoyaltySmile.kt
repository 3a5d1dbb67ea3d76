/*
 * Maps the JSON key vipTierId, via Gson annotations, into a Loyalty subtype.
 */
package co.belvirex.app.loyalty.models.loyalty.smile

import co.belvirex.commondomain.models.Loyalty
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The field is a Double?, so an absent or null JSON value can be represented.
 */
data class LoyaltySmile(
    @SerializedName("vipTierId")
    @Expose
    val vipTierId: Double?
) : Loyalty()
