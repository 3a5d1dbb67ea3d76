package co.belvirex.app.address.utils.adapters

import android.widget.Filter

/** The places come filtered from the service: the filter answers the adapter's current places. */
class CustomFilter(private val adapter: GoogleAutoCompleteAdapter) : Filter() {

    /**
     * The constraint is ignored: the service already narrowed the places, so this only reports the
     * adapter's list.
     */
    override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
        values = adapter.googlePlaces
        count = adapter.googlePlaces.size
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) = adapter.notifyDataSetChanged()

    /**
     * Anything that isn't a place, or has no main address text, becomes empty text.
     */
    override fun convertResultToString(resultValue: Any?): CharSequence =
        (resultValue as? co.belvirex.app.address.models.googleplace.autocomplete.GooglePlace)?.address?.main ?: ""
}
