/*
 * Declares two failure types, each with a fixed message saying Google Places is not set up for
 * searching places or for geocoding.
 */
package co.belvirex.app.utils.sealeds.exceptions

/** Failures of Google Places. */
sealed class GooglePlacesException(message: String) : Exception(message) {
    class SearchPlacesException : GooglePlacesException("Google Places is not set up for searching places")

    class GeocodeAddressException : GooglePlacesException("Google Places is not set up for geocoding")
}
