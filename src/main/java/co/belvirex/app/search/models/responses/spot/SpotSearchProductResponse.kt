package co.belvirex.app.search.models.responses.spot

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A product Spot found: its Shopify id. */
class SpotSearchProductResponse(@Expose @SerializedName("id") val id: String? = null)
