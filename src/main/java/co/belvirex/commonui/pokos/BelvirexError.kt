package co.belvirex.commonui.pokos

import androidx.annotation.StringRes

/**
 * An error to show the user: its [message], else the text of [messageRes], else the default error message.
 */
data class BelvirexError(
    val message: String? = null,
    @StringRes val messageRes: Int? = null
)
