/*
 * Contract for fetching user-generated images, either an album's photos or those for one product
 * id.
 */
package co.belvirex.app.utils.repositories.yotpo

import co.belvirex.app.models.yotpo.YotpoUGCImage

interface YotpoUGCRepositoryInterface {
    suspend fun getPhotosByAlbum(): List<YotpoUGCImage>?
    suspend fun getProductImages(productId: String): List<YotpoUGCImage>?
}
