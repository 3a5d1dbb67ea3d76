package co.belvirex.app.utils.sealeds.exceptions

/**
 * Data the store does not have.
 */
sealed class FailedToFindDataException(message: String? = null) : Exception(message) {
    /** The store has no such product. */
    class FailedToFindProductException(message: String? = null) : FailedToFindDataException(message)
    /**
     * The store has no such collection. The message defaults to null.
     */
    class FailedToFindCollectionException(message: String? = null) : FailedToFindDataException(message)
}
