/*
 * One field of a metafield context's JSON schema, read by Gson as a key and a type, both nullable.
 */
package co.belvirex.commondomain.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MetafieldJsonField(
    @SerializedName("key") @Expose val key: String? = null,
    @SerializedName("type") @Expose val type: String? = null,
)
