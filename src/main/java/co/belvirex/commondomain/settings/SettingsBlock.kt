/*
 * Gson reads each home-screen block into SettingsBlock. Most fields are nullable, while imageFill
 * and productIds have defaults for when their keys are absent. The four getters go through two
 * private helpers, so a missing object, a missing key or the wrong JSON kind gives null or an
 * empty list instead of throwing.
 */
package co.belvirex.commondomain.settings

import co.belvirex.commondomain.navigation.GsonDestination
import co.belvirex.commondomain.settings.enums.ActionEnum
import co.belvirex.commondomain.settings.enums.DashboardBlockType
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One block of the home screen's settings. `vendor` and `metadata` hold the block's vendor settings and free
 * fields (read with [getFromVendor] / [getFromMetadata]).
 */
data class SettingsBlock(
    @SerializedName("type") @Expose val type: DashboardBlockType? = null,
    @SerializedName("id") @Expose val id: String? = null,
    @SerializedName("blockId") @Expose val blockId: String? = null,
    @SerializedName("source") @Expose val source: String? = null,
    @SerializedName("version") @Expose val version: String? = null,
    @SerializedName("multiplier") @Expose val multiplier: Float? = null,
    @SerializedName("imageSrc") @Expose val imageSrc: String? = null,
    @SerializedName("videoSource") @Expose val videoSource: String? = null,
    @SerializedName("webviewUrl") @Expose val webviewUrl: String? = null,
    @SerializedName("overlays") @Expose val overlays: Boolean? = null,
    @SerializedName("hideTitles") @Expose val hideTitles: Boolean? = null,
    @SerializedName("imageFill") @Expose val imageFill: Boolean = false,
    @SerializedName("title") @Expose val title: String? = null,
    @SerializedName("itemCount") @Expose val itemCount: Int? = null,
    @SerializedName("countdownDate") @Expose val countdownDate: String? = null,
    @SerializedName("collections") @Expose val collections: List<Long>? = null,
    @SerializedName("productIds") @Expose val productIds: List<String> = emptyList(),
    @SerializedName("action") @Expose val action: ActionEnum? = null,
    @SerializedName("destination") @Expose val destination: String? = null,
    @SerializedName("route") @Expose val route: GsonDestination? = null,
    @SerializedName("availableIntegrations") @Expose val availableIntegrations: List<String>? = null,
    @SerializedName("blockConfig") @Expose val blockConfig: Any? = null,
    @SerializedName("vendor") @Expose val vendor: JsonObject? = null,
    @SerializedName("metadata") @Expose val metadata: JsonObject? = null,
) {
    // Returns the value as text only when it is a primitive. An object, an array, a JSON null or a
    // missing key gives null.
    fun getFromVendor(key: String): String? = vendor?.get(key).asStringOrNull()

    fun getFromVendorAsListOfStrings(key: String): List<String> = vendor?.get(key).asListOfStrings()

    // The same rules as getFromVendor and getFromVendorAsListOfStrings, applied to metadata.
    fun getFromMetadata(key: String): String? = metadata?.get(key).asStringOrNull()

    fun getFromMetadataAsListOfStrings(key: String): List<String> = metadata?.get(key).asListOfStrings()

    // A number or boolean comes back as its text, e.g. true becomes "true".
    private fun JsonElement?.asStringOrNull(): String? = this?.takeIf { it.isJsonPrimitive }?.asString

    // An array gives its primitive elements as strings and skips the rest, and a single primitive
    // gives a one-element list. For example, ["a", 1, {}] gives ["a", "1"], "b" gives ["b"], and
    // an object gives an empty list.
    private fun JsonElement?.asListOfStrings(): List<String> = when {
        this == null -> emptyList()
        isJsonArray -> asJsonArray.mapNotNull { it.asStringOrNull() }
        else -> listOfNotNull(asStringOrNull())
    }
}
