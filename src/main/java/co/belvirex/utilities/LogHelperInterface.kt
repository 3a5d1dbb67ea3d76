/*
 * Logging contract with error, warning and debug levels; only the error level takes a throwable.
 */
package co.belvirex.utilities

interface LogHelperInterface {
    fun logError(tag: String, message: String?, throwable: Throwable? = null)
    fun logWarning(tag: String, message: String?)
    fun logDebug(tag: String, message: String?)
}
