/*
 * Gson maps the JSON strings "blocks/custom" and "dataOptOut" to these constants, whose Kotlin
 * names differ from their wire strings.
 */
package co.belvirex.commondomain.settings.enums

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class MetafieldContext {
    @Expose
    @SerializedName("blocks/custom")
    CustomBlock,

    @Expose
    @SerializedName("dataOptOut")
    DataOptOut,
}
