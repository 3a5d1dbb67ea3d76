/*
 * Top-level Yotpo UGC payload: the image list sits under the response key.
 */
package co.belvirex.app.models.yotpo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class YotpoUGCResponse(
    @SerializedName("response")
    @Expose
    val response: List<YotpoUGCImage>,
) {
    object Schema {
        const val RESPONSE = "response"
    }
}
