/*
 * Gives the app one object for Google Places address autocomplete and geocoding, both run as
 * Retrofit calls. Both requests take the endpoint from a system property, or the integration's
 * default URL when it is unset. They take the API key from the integration settings, which are
 * read again on every access. Results and errors go to the success and failure callbacks. Each
 * started call is returned as a CancellableRequest that callers can cancel.
 */
package co.belvirex.app.address.utils.datasources.googleplaces

import co.belvirex.app.address.models.Address
import co.belvirex.app.address.models.googleplace.autocomplete.GooglePlace
import co.belvirex.app.address.utils.apiservices.GoogleAutoCompleteService
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.GooglePlacesException
import co.belvirex.commondomain.integrations.Integration
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

object GooglePlacesDataSource : GooglePlacesDataSourceInterface {
    private const val SPAIN_CODE = "ES"

    override val isEnabled: Boolean
        get() {
            // The getter's result is copied to a local so the lookup runs once and the null check
            // smart-casts.
            val integration = integration
            return integration != null && integration.enabled
        }

    private val integration: Integration?
        get() = IntegrationHelper.getIntegration(IntegrationValues.GOOGLE_PLACES)

    override fun searchPlaces(query: String, success: (List<GooglePlace>) -> Unit, failure: (Throwable) -> Unit): CancellableRequest? {
        val url = System.getProperty("belvirex.googlePlacesUrl") ?: IntegrationValues.GOOGLE_PLACES.url
        val key = integration?.key

        // Missing configuration fails at once through the callback and returns null, so there is
        // no request to cancel.
        if (url.isBlank() || key.isNullOrBlank()) {
            failure(GooglePlacesException.SearchPlacesException())
            return null
        }

        // A new client and service are built for every search.
        val client = RetrofitHelper.createClient(url)
        val service = client.create(GoogleAutoCompleteService::class.java)
        val call = service.searchPlaces(query, "address", key)
        // Only the success callback goes to SearchPlacesResponseHandler; failures go straight to
        // runService.
        call.runService(SearchPlacesResponseHandler(success), failure)

        return CancellableCallAdapter(call)
    }

    override fun geocode(address: String, success: (Address) -> Unit, failure: (Throwable) -> Unit): CancellableRequest? {
        val url = System.getProperty("belvirex.googlePlacesUrl") ?: IntegrationValues.GOOGLE_PLACES.url
        val key = integration?.key

        if (url.isBlank() || key.isNullOrBlank()) {
            failure(GooglePlacesException.GeocodeAddressException())
            return null
        }

        val client = RetrofitHelper.createClient(url)
        val service = client.create(GoogleAutoCompleteService::class.java)
        val call = service.geocode(address, "country", key)
        call.runService(
            success = { response ->
                val responseAddress = response.results.firstOrNull()?.address
                if (responseAddress != null) {
                    // For Spanish addresses the state is taken from the province
                    if (responseAddress.country == SPAIN_CODE) {
                        responseAddress.state = responseAddress.province
                    }
                    success(responseAddress)
                } else {
                    failure(AsyncException.FetchFailedException("Error fetching address"))
                }
            },
            failure = failure
        )

        return CancellableCallAdapter(call)
    }
}
