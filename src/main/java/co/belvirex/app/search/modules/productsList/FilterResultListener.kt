/*
 * Reads the FilterQuery from the filter dialog's result bundle and hands it to the activity's view
 * model; the request key is ignored.
 */
package co.belvirex.app.search.modules.productsList

import android.os.Build
import android.os.Bundle
import co.belvirex.commondomain.models.filter.FilterQuery

internal class FilterResultListener(
    private val activity: ProductsListActivity
) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, bundle: Bundle) {
        // API 33 and later use the typed lookup. Older versions cast with as?, so a missing or
        // differently typed value becomes null and applyFilters still receives it.
        val filterQuery = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("filter_dialog_filter_query", FilterQuery::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable("filter_dialog_filter_query") as? FilterQuery
        }
        activity.viewModel.applyFilters(filterQuery)
    }
}
