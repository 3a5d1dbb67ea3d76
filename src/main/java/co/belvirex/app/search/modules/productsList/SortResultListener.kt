/*
 * Reads the option chosen in the sort dialog from its result bundle and forwards it to the
 * activity's view model; the request key is ignored.
 */
package co.belvirex.app.search.modules.productsList

import android.os.Build
import android.os.Bundle
import co.belvirex.datamodel.models.sort.BaseSortOption

internal class SortResultListener(
    private val activity: ProductsListActivity
) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, bundle: Bundle) {
        val sortOption = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("sort_dialog_sort_option", BaseSortOption::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable("sort_dialog_sort_option") as? BaseSortOption
        }
        // A missing or wrongly typed option skips sortItemSelected entirely, whereas the filter
        // listener passes a null query on.
        sortOption?.let {
            activity.viewModel.sortItemSelected(it)
        }
    }
}
