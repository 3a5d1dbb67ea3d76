package co.belvirex.datamodel.models.wishlist

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A shopper's named list of favourite product variants, as the wishlist service keeps it.
 */
data class Wishlist(
    @SerializedName("items") @Expose val items: List<WishItem> = emptyList(),
    @SerializedName("listId") @Expose val listId: String? = null,
    @SerializedName("listName") @Expose val listName: String? = null,
)

/** One favourite of a [Wishlist]: the product (raw id and handle) and the chosen variant's raw id. */
data class WishItem(
    @SerializedName("productHandle") @Expose val productHandle: String? = null,
    @SerializedName("productId") @Expose val productId: String,
    @SerializedName("variantId") @Expose val variantId: String,
)
