/*
 * Singleton that passes requests for user-generated images, either album-wide or for one product,
 * straight to a single YotpoUGCDataSource and returns its nullable lists unchanged.
 */
package co.belvirex.app.utils.repositories.yotpo

import co.belvirex.app.models.yotpo.YotpoUGCImage
import co.belvirex.app.utils.dataSources.yotpo.YotpoUGCDataSource

object YotpoUGCRepository: YotpoUGCRepositoryInterface {

    /**
     * Created once with the object and shared by every caller.
     */
    private var yotpoUGCDataSource: YotpoUGCDataSource = YotpoUGCDataSource()

    override suspend fun getPhotosByAlbum(): List<YotpoUGCImage>? {
        return yotpoUGCDataSource.fetchPhotosByAlbum()
    }

    override suspend fun getProductImages(productId: String): List<YotpoUGCImage>? {
        return yotpoUGCDataSource.fetchProductImages(productId)
    }

}
