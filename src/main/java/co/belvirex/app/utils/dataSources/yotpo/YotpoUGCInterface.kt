/*
 * Defines the photo source contract: an enabled check plus album and product fetches that default
 * to page 1.
 */
package co.belvirex.app.utils.dataSources.yotpo

import co.belvirex.app.models.yotpo.YotpoUGCImage

interface YotpoUGCInterface {

    fun isEnabled(): Boolean

    suspend fun fetchPhotosByAlbum(page: Int = 1): List<YotpoUGCImage>

    suspend fun fetchProductImages(productId: String?, page: Int = 1): List<YotpoUGCImage>?
}
