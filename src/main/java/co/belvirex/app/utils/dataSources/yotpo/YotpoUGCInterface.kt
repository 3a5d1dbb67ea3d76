package co.belvirex.app.utils.dataSources.yotpo

import co.belvirex.app.models.yotpo.YotpoUGCImage

interface YotpoUGCInterface {

    fun isEnabled(): Boolean

    suspend fun fetchPhotosByAlbum(): List<YotpoUGCImage>

    suspend fun fetchProductImages(productId: String?): List<YotpoUGCImage>?
}
