package co.belvirex.app.models.searchanise

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A page of Searchanise results: the Shopify ids of the products found. */
class SearchaniseSearchResponse(
    @Expose @SerializedName("totalItems") val totalItems: Int = 0,
    @Expose @SerializedName("items") val items: List<Item> = emptyList(),
) {
    /**
     * An item without a product_id parses with a null productId.
     */
    class Item(@Expose @SerializedName("product_id") val productId: String? = null)
}
