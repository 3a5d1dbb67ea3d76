/*
 * Forwards each photo search, by image bytes or by image URL, to a single PhotoSearchDataSource
 * that the whole app shares. The offers lookup, the landing image lookup and the enabled check
 * also go to that same data source.
 */
package co.belvirex.app.search.utils.repositories.photosearch

import co.belvirex.app.models.syte.Ad
import co.belvirex.app.search.utils.datasources.photosearch.PhotoSearchDataSource
import co.belvirex.app.search.utils.datasources.photosearch.PhotoSearchDataSourceInterface
import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchProduct
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface

/** Photo search through the store's visual-search provider (Syte). */
object PhotoSearchRepository : PhotoSearchRepositoryInterface {

    /**
     * Created on first use and then kept. Kotlin's default lazy mode creates it only once, even
     * when first accessed from several threads at the same time.
     */
    private val dataSource: PhotoSearchDataSourceInterface by lazy { PhotoSearchDataSource() }

    /**
     * Read through on each access, so it follows the data source's current state.
     */
    override val isEnabled: Boolean
        get() = dataSource.isEnabled()

    override fun getLandingImageUrl(): String? = dataSource.getLandingImageUrl()

    override suspend fun getProductsWithImageByteArray(imageByteArray: ByteArray): List<PhotoSearchProduct> =
        dataSource.getProductsWithImageByteArray(imageByteArray)

    override suspend fun getProductsWithImageUrl(imageUrl: String): List<PhotoSearchProduct> =
        dataSource.getProductsWithImageUrl(imageUrl)

    override suspend fun getOffers(photoSearchProduct: PhotoSearchProduct): List<Ad> = dataSource.getOffers(photoSearchProduct)
}
