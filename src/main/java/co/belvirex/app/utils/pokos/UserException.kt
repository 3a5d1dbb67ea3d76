package co.belvirex.app.utils.pokos

import android.util.Log
import androidx.annotation.StringRes
import co.belvirex.app.R
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface

/**
 * An error to show the shopper: either a message from the service (for example Shopify's user errors) or a string
 * resource.
 */
class UserException(
    override val message: String? = null,
    @StringRes val messageRes: Int? = null,
) : Exception(message) {

    /**
     * Calling UserException with an Int picks this constructor, leaving message null.
     */
    constructor(@StringRes messageRes: Int) : this(null, messageRes)

    /** The text to show: the string resource, else the message, else a generic error. */
    fun errorMessage(resourceRepository: ResourceRepositoryInterface, defaultRes: Int = R.string.common_error_user_exception): String =
        messageRes?.let { resourceRepository.getString(it) }
            ?: message?.takeIf { it.isNotBlank() }
            ?: resourceRepository.getString(defaultRes)

    /** Records the error (Logcat). */
    fun handle() {
        // Logs the message, or the resource id when there is none.
        Log.w(TAG, message ?: "messageRes=$messageRes", this)
    }

    private companion object {
        const val TAG = "UserException"
    }
}
