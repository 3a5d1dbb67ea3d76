/*
 * Backs an autocomplete dropdown with a list of Google places that it replaces wholesale. It
 * ignores the ArrayAdapter's own storage: the count, the items and the rows all read googlePlaces,
 * and assigning that list refreshes the dropdown. Filtering goes to a lazily created CustomFilter
 * that is given this adapter.
 */
package co.belvirex.app.address.utils.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable

import co.belvirex.app.address.R
import co.belvirex.app.address.databinding.ViewAutoCompleteItemBinding
import co.belvirex.app.address.models.googleplace.autocomplete.GooglePlace
import co.belvirex.commonandroid.extensions.view.inflate

class GoogleAutoCompleteAdapter(
    context: Context
) : ArrayAdapter<GooglePlace>(context, android.R.layout.select_dialog_item), Filterable {

    var googlePlaces = arrayListOf<GooglePlace>()

        set(value) {
            field = value
            // Only assigning a new list reaches this call; changing the current list in place does
            // not refresh the dropdown.
            notifyDataSetChanged()
        }

    private val customFilter by lazy { CustomFilter(this) }

    override fun getCount(): Int {
        return googlePlaces.size
    }

    override fun getItem(index: Int): GooglePlace? {
        // A position out of range returns null instead of throwing.
        return googlePlaces.getOrNull(index)
    }

    override fun getFilter(): Filter {
        return customFilter
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = ViewAutoCompleteItemBinding.bind(
            convertView ?: parent.inflate(R.layout.view_auto_complete_item)
        )
        // If the place or its address is null, both labels are left as they are.
        googlePlaces.getOrNull(position)?.address?.let {
            binding.streetAddressLabel.text = it.main
            binding.cityLabel.text = it.secondary
        }

        return binding.root
    }
}
