/*
 * Gson model holding the product list from a spot search reply, empty when absent.
 */
package co.belvirex.app.search.models.responses.spot

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SpotSearchResponse(
    @SerializedName("products")
    @Expose
    val products: List<SpotSearchProductResponse> = emptyList()
)
