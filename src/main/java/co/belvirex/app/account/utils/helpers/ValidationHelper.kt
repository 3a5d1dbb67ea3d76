/*
 * Checks account form fields in a fixed order and returns the string resource id of the first
 * failing check, or null when all pass; longer overloads defer to shorter ones.
 */
package co.belvirex.app.account.utils.helpers

import android.util.Patterns
import co.belvirex.app.R

internal object ValidationHelper: ValidationHelperInterface {

    /**
     * Name checks run before email and password, so a blank first name together with a bad email
     * returns the first-name message.
     */
    override fun validateUserFields(email: String, password: String, firstName: String, lastName: String): Int? {
        return when {
            firstName.isBlank() -> R.string.account_error_empty_first_name
            lastName.isBlank() -> R.string.account_error_empty_last_name
            else -> validateUserFields(email, password)
        }
    }

    override fun validateUserFields(email: String, password: String): Int? {
        return when {
            email.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> R.string.account_error_message_email
            password.isBlank() -> R.string.account_error_message_password
            else -> null
        }
    }

    override fun validateUserFields(email: String): Int? {
        return when {
            email.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> R.string.account_error_message_email
            else -> null
        }
    }
}
