package co.belvirex.app.search.models

import androidx.annotation.StringRes

/** How a product list shows an error: a dialog that closes the list, or a snackbar. */
sealed class ErrorType {
    /**
     * message is a string resource id, not text.
     */
    data class Dialog(@StringRes val message: Int) : ErrorType()
    data class Snackbar(@StringRes val message: Int) : ErrorType()
}
