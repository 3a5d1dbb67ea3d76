package co.belvirex.app.utils.repositories.photosearch

import co.belvirex.app.models.syte.Ad
import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchProduct

/** Search by photo. */
interface PhotoSearchRepositoryInterface {
    /** Whether the store has a photo search integration turned on. */
    val isEnabled: Boolean

    /** The image the photo search screen shows before a photo is taken. */
    fun getLandingImageUrl(): String?

    /** The objects the provider finds in a photo. */
    suspend fun getProductsWithImageByteArray(imageByteArray: ByteArray): List<PhotoSearchProduct>

    /** The objects the provider finds in the image at [imageUrl]. */
    suspend fun getProductsWithImageUrl(imageUrl: String): List<PhotoSearchProduct>

    /** The offers (matching products) for one found object. */
    suspend fun getOffers(photoSearchProduct: PhotoSearchProduct): List<Ad>
}
