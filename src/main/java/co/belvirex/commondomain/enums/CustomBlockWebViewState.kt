/*
 * Models the load stages of a custom block web view as singleton states, from Initial through
 * variable and URL loading to success or failure.
 */
package co.belvirex.commondomain.enums

sealed class CustomBlockWebViewState {
    data object Initial : CustomBlockWebViewState()
    data object LoadingVariables : CustomBlockWebViewState()
    data object LoadingUrl : CustomBlockWebViewState()
    data object LoadSuccess : CustomBlockWebViewState()
    data object LoadError : CustomBlockWebViewState()
    data object Error : CustomBlockWebViewState()
}
