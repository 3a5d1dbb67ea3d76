/*
 * Declares three validation overloads, each returning an error string resource id, or null when
 * valid.
 */
package co.belvirex.app.account.utils.helpers

interface ValidationHelperInterface {
    fun validateUserFields(email: String, password: String, firstName: String, lastName: String): Int?

    fun validateUserFields(email: String, password: String): Int?

    fun validateUserFields(email: String): Int?
}
