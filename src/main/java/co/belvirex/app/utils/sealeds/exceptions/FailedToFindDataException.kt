package co.belvirex.app.utils.sealeds.exceptions

/**
 * The store has no such item.
 */
sealed class FailedToFindDataException(message: String? = null) : Exception(message) {
    class FailedToFindCollectionException(message: String? = null) : FailedToFindDataException(message)
}
