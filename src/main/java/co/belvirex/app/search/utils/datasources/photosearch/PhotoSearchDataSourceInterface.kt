/*
 * Contract for photo search: whether it is enabled, the landing image URL, and suspending lookups
 * of products by image bytes or URL, and of offers per product.
 */
package co.belvirex.app.search.utils.datasources.photosearch

import co.belvirex.app.models.syte.Ad
import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchProduct

interface PhotoSearchDataSourceInterface {

    fun isEnabled(): Boolean

    fun getLandingImageUrl(): String?

    suspend fun getOffers(photoSearchProduct: PhotoSearchProduct): List<Ad>

    suspend fun getProductsWithImageByteArray(image: ByteArray): List<PhotoSearchProduct>

    suspend fun getProductsWithImageUrl(imageUrl: String): List<PhotoSearchProduct>

}
