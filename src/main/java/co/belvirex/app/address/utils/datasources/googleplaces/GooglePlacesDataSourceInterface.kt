/*
 * Contract for callback-based place search and address geocoding. The handler below turns an
 * autocomplete response into the list of predictions for the search's success callback.
 */
package co.belvirex.app.address.utils.datasources.googleplaces

import co.belvirex.app.address.models.Address
import co.belvirex.app.address.models.googleplace.autocomplete.AutocompleteResponse
import co.belvirex.app.address.models.googleplace.autocomplete.GooglePlace
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

interface GooglePlacesDataSourceInterface {
    val isEnabled: Boolean

    /**
     * The returned handle, when not null, lets the caller cancel the pending search.
     */
    fun searchPlaces(query: String, success: (List<GooglePlace>) -> Unit, failure: (Throwable) -> Unit): CancellableRequest?

    fun geocode(address: String, success: (Address) -> Unit, failure: (Throwable) -> Unit): CancellableRequest?
}

/** Hands the places of an autocomplete answer on. */
class SearchPlacesResponseHandler(private val success: (List<GooglePlace>) -> Unit) : (AutocompleteResponse) -> Unit {
    /**
     * Only the predictions are passed on; the rest of the response goes no further.
     */
    override fun invoke(response: AutocompleteResponse) = success(response.predictions)
}
