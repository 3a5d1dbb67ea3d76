/*
 * Renders sort options in a list-style widget, marking the option at selectedIndex with a visible
 * marker and primary text colour while the others get an invisible marker and secondary colour. A
 * row is inflated only when no recycled view is passed in, and every call rebinds title, divider,
 * marker, colour and click handler. Clicking a row reports its position and option through
 * onItemSelected. The adapter never changes selectedIndex itself, so the caller must set it for
 * the mark to move.
 */
package co.belvirex.app.search.utils.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat

import co.belvirex.app.search.R
import co.belvirex.app.appid.search.R as AppSearchR
import co.belvirex.app.search.databinding.ItemSortSearchBinding
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.datamodel.models.sort.BaseSortOption

class SortSearchAdapter(
    context: Context,
    private val onItemSelected: (Int, BaseSortOption) -> Unit,
    private val items: List<BaseSortOption>,
) : ArrayAdapter<BaseSortOption>(context, AppSearchR.layout.item_sort_search, AppSearchR.id.sortTitle, items) {

    /**
     * Starts on the first option; setting it redraws all rows so the marker and colours follow the
     * new index.
     */
    var selectedIndex = 0
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView

        if (view == null) {
            view = parent.inflate(AppSearchR.layout.item_sort_search)
        }
        val binding = ItemSortSearchBinding.bind(view)
        val sortOption = items[position]

        binding.sortTitle.text = sortOption.sortName
        // The first row hides its divider, and every later row shows it.
        binding.divider.setVisible(position != 0)

        if (selectedIndex != position) {
            // INVISIBLE keeps the marker's space in the layout, unlike GONE, so unselected rows
            // keep the same layout as the selected one.
            binding.selectedMarker.visibility = View.INVISIBLE
        } else {
            binding.selectedMarker.visibility = View.VISIBLE
        }

        val colorId = if (selectedIndex == position) {
            R.color.text_primary
        } else {
            R.color.text_secondary
        }
        binding.sortTitle.setTextColor(ContextCompat.getColor(context, colorId))

        // The listener is set again on each bind, so a recycled view reports the position and
        // option it currently shows.
        view.setSafeOnClickListener {
            onItemSelected(position, sortOption)
        }

        return view
    }
}
