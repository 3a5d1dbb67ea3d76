package co.belvirex.app.address.models.googleplace.autocomplete

import co.belvirex.app.address.models.Address
import com.google.gson.annotations.SerializedName

/** A place suggested by Places autocomplete: its full [description] and its two display lines. */
data class GooglePlace(
    @SerializedName("description") val description: String,
    @SerializedName("structured_formatting") val address: PlaceLines? = null,
) {
    /**
     * Both lines are optional; without structured_formatting, address is null.
     */
    data class PlaceLines(
        @SerializedName("main_text") val main: String? = null,
        @SerializedName("secondary_text") val secondary: String? = null,
    )
}

/** The answer of Places autocomplete. */
data class AutocompleteResponse(@SerializedName("predictions") val predictions: List<GooglePlace> = emptyList())

/** The answer of the geocoder: each result's address parts. */
data class GeocodeResponse(@SerializedName("results") val results: List<GeocodeResult> = emptyList()) {

    /**
     * With no components, every field of the resulting address is null.
     */
    data class GeocodeResult(@SerializedName("address_components") val components: List<Component> = emptyList()) {
        /** The parts as an [Address]: street number and route, city, state, province, zip and country code. */
        val address: Address
            get() {
                // The first component listing the type wins; the short name is used only for the
                // country, as a code rather than a full name.
                fun part(type: String, short: Boolean = false) =
                    components.firstOrNull { type in it.types }?.let { if (short) it.shortName else it.longName }
                return Address(
                    street = listOfNotNull(part("street_number"), part("route")).joinToString(" ").ifBlank { null },
                    city = part("locality"),
                    state = part("administrative_area_level_1"),
                    province = part("administrative_area_level_2"),
                    zip = part("postal_code"),
                    country = part("country", short = true),
                )
            }
    }

    data class Component(
        @SerializedName("long_name") val longName: String? = null,
        @SerializedName("short_name") val shortName: String? = null,
        @SerializedName("types") val types: List<String> = emptyList(),
    )
}
