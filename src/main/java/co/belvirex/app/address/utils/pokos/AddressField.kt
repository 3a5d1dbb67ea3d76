package co.belvirex.app.address.utils.pokos

import co.belvirex.app.address.utils.enums.ShippingFieldType
import com.google.gson.annotations.SerializedName

/** A field of a country's addresses, with its choices (the provinces) where it has them. */
data class AddressField(
    @SerializedName("type") val type: ShippingFieldType? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("options") val options: List<Option>? = null,
) {
    /**
     * Every parameter has a default, so Gson can use the no-arg constructor and a missing `label`
     * stays empty text.
     */
    data class Option(@SerializedName("code") val code: String? = null, @SerializedName("label") val label: String = "")
}

/** A country the store's addresses can be in, and its address fields. */
data class CountryItem(
    @SerializedName("countryCode") val countryCode: String,
    @SerializedName("name") val name: String,
    @SerializedName("fields") val fields: List<AddressField> = emptyList(),
)
