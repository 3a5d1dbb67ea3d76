/*
 * Gson model of the search service's initial info response. It holds a cache key, tag prefixes to
 * avoid and a map from sort option codes to enabled flags. toFastSimonSortOption turns the enabled
 * codes into sort options, with localized titles read through ResourceRepository.
 */
package co.belvirex.app.search.models.responses.fastSimon

import co.belvirex.app.search.R
import co.belvirex.app.search.models.sort.FastSimonSortOption
import co.belvirex.app.search.utils.constants.FastSimonConstants
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FastSimonInitialInfoResponse(
    @Expose
    @SerializedName("cdn_cache_key")
    val cacheKey: Int?,

    @Expose
    @SerializedName("avoid_tag_prefixes")
    val avoidTagPrefixes: String?,

    @Expose
    @SerializedName("isp_sort_options")
    val fastSimonSortOptionResponse: Map<Int, Boolean>
) {

    /**
     * Keeps only entries whose flag is true, orders them by ascending code and maps each code to a
     * title and a sort value. Codes 1 to 8 pick a fixed option; any other code falls back to
     * relevancy. Example: {3: true, 1: true, 2: false, 9: true} gives price low to high, then
     * creation date, then relevancy. An empty or all-false map gives an empty list, and several
     * unknown codes each add their own relevancy entry.
     */
    fun toFastSimonSortOption(): List<FastSimonSortOption> {
        // Sorting comes after filtering, so the order of the result depends only on the codes and
        // not on the order of the parsed map.
        return fastSimonSortOptionResponse
            .filter { it.value }
            .toSortedMap()
            .map { (key, _) ->
                when (key) {
                    1 -> FastSimonSortOption(
                        title = ResourceRepository.getString(R.string.common_price_low_to_high),
                        sortValue = FastSimonConstants.SortOption.PRICE_MIN_TO_MAX.toString()
                    )
                    2 -> FastSimonSortOption(
                        title = ResourceRepository.getString(R.string.common_price_high_to_low),
                        sortValue = FastSimonConstants.SortOption.PRICE_MAX_TO_MIN.toString()
                    )
                    // Codes 3 and 4 both sort by creation date; code 4 maps to the oldest variant.
                    3 -> FastSimonSortOption(
                        title = ResourceRepository.getString(R.string.search_sort_creation_date),
                        sortValue = FastSimonConstants.SortOption.CREATION_DATE.toString()
                    )
                    4 -> FastSimonSortOption(
                        title = ResourceRepository.getString(R.string.search_sort_creation_date_oldest),
                        sortValue = FastSimonConstants.SortOption.CREATION_DATE_OLDEST.toString()
                    )
                    5 -> FastSimonSortOption(
                        title = ResourceRepository.getString(R.string.collection_best_selling),
                        sortValue = FastSimonConstants.SortOption.POPULARITY.toString()
                    )
                    6 -> FastSimonSortOption(
                        title = ResourceRepository.getString(R.string.search_sort_reviews),
                        sortValue = FastSimonConstants.SortOption.REVIEWS.toString()
                    )
                    7 -> FastSimonSortOption(
                        title = ResourceRepository.getString(R.string.search_sort_a_to_z),
                        sortValue = FastSimonConstants.SortOption.A_TO_Z.toString()
                    )
                    8 -> FastSimonSortOption(
                        title = ResourceRepository.getString(R.string.search_sort_z_to_a),
                        sortValue = FastSimonConstants.SortOption.Z_TO_A.toString()
                    )
                    else -> FastSimonSortOption(
                        title = ResourceRepository.getString(R.string.search_sort_relevancy),
                        sortValue = FastSimonConstants.SortOption.RELEVANCY.toString()
                    )
                }
            }
    }
}
