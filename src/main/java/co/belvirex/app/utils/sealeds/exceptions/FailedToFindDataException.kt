package co.belvirex.app.utils.sealeds.exceptions

/**
 * Data the store does not have.
 */
sealed class FailedToFindDataException(message: String?) : Exception(message) {
    /** The store has no such product. */
    class FailedToFindProductException(message: String?) : FailedToFindDataException(message)
}
