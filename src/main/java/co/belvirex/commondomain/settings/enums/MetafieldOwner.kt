/*
 * Gson reads the uppercase owner strings PRODUCT, COLLECTION and CUSTOMER into these constants,
 * whose Kotlin names use mixed case.
 */
package co.belvirex.commondomain.settings.enums

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class MetafieldOwner {

    @Expose
    @SerializedName("PRODUCT")
    Product,

    @Expose
    @SerializedName("COLLECTION")
    Collection,

    @Expose
    @SerializedName("CUSTOMER")
    Customer,
}
