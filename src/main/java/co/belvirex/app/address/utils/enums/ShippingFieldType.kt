/*
 * Enums for the address form. ShippingFieldType maps JSON field names through Gson's
 * SerializedName, and ProvinceFieldType pairs a province label with its string resource.
 */
package co.belvirex.app.address.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.R
import com.google.gson.annotations.SerializedName

/** The fields a country's addresses have. */
enum class ShippingFieldType {
    @SerializedName("address1") FIRST_ADDRESS,
    @SerializedName("address2") SECOND_ADDRESS,
    @SerializedName("city") CITY,
    @SerializedName("province") PROVINCE,
    @SerializedName("zip") ZIP,
}

/** What a country calls its provinces. */
enum class ProvinceFieldType(val label: String, @StringRes val nameRes: Int) {
    STATE("State", R.string.address_state),
    PROVINCE("Province", R.string.address_province),
    REGION("Region", R.string.address_region);

    companion object {
        /**
         * Matching ignores case, so "state" gives STATE; a label that matches no entry gives null.
         */
        fun from(label: String): ProvinceFieldType? = entries.firstOrNull { it.label.equals(label, ignoreCase = true) }
    }
}
