/*
 * Gson request body with an optional search term, a page number and a row count, sent as search,
 * page and rows.
 */
package co.belvirex.app.search.models.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class SpotSearchAttributesRequest(
    @Expose
    @SerializedName("search")
    val searchTerm: String? = null,
    @Expose
    @SerializedName("page")
    val page: Int,

    @Expose
    @SerializedName("rows")
    val rows: Int
)
