package co.belvirex.app.models.app

/** The outcome of a call: its data, or the exception it failed with. */
sealed class ObjectResult<out T> {
    data class Success<out T>(val data: T) : ObjectResult<T>()
    /**
     * Failure carries Nothing, so it fits an ObjectResult of any type.
     */
    data class Failure(val exception: Exception) : ObjectResult<Nothing>()
}
