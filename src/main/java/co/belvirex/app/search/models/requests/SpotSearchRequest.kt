/*
 * Gson request body that pairs a list of query maps, whose values may be null, with the paging
 * attributes object.
 */
package co.belvirex.app.search.models.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class SpotSearchRequest(
    @Expose
    @SerializedName("query")
    val query: List<Map<String, Any?>>,

    @Expose
    @SerializedName("attributes")
    val attributes: SpotSearchAttributesRequest,
)
