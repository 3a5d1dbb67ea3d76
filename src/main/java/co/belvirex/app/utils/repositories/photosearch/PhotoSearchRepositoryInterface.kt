package co.belvirex.app.utils.repositories.photosearch

/** Search by photo. */
interface PhotoSearchRepositoryInterface {
    /** Whether the store has a photo search integration turned on. */
    val isEnabled: Boolean
}
