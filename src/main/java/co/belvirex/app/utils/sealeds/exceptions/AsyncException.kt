package co.belvirex.app.utils.sealeds.exceptions

/**
 * Failures of asynchronous data loads.
 */
sealed class AsyncException(message: String?) : Exception(message) {
    /** The service answered without the data. */
    class NullDataException(message: String?) : AsyncException(message)

    /** The data could not be fetched. */
    class FetchFailedException(message: String?) : AsyncException(message)

    /** The data could not be sent. */
    class PostFailedException(message: String?) : AsyncException(message)
}
