package co.belvirex.app.ugc.data

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.yotpo.YotpoUGCImage
import co.belvirex.app.utils.dataSources.yotpo.YotpoUGCDataSource
import co.belvirex.app.utils.dataSources.yotpo.YotpoUGCInterface
import co.belvirex.app.utils.repositories.ugc.UGCRepositoryInterface
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.datamodel.models.ugc.UGCImage
import co.belvirex.datamodel.models.ugc.UGCProduct

/**
 * The store's UGC photos from its UGC integration: Yotpo UGC (an album, or a product's photos). Foursixty is
 * recognised in the settings, but its API client is not part of this app, so it yields no photos.
 */
object UGCRepository : UGCRepositoryInterface {

    /**
     * Only reported through getPageSize. The fetches below receive just the page number.
     */
    private const val PAGE_SIZE = 10

    // A fresh client each time, on the integration's current key
    private val yotpoDataSource: YotpoUGCInterface
        get() = YotpoUGCDataSource()

    /**
     * A missing integration counts as disabled, as does one whose enabled flag is off.
     */
    fun isFourSixtyEnabled(): Boolean = IntegrationHelper.getIntegration(IntegrationValues.FOURSIXTY)?.enabled == true

    /**
     * True if either integration is on. getUGCImages checks only the Yotpo source, so with just
     * the other one on this returns true while the images come back empty.
     */
    override fun isEnabled(): Boolean = isFourSixtyEnabled() || yotpoDataSource.isEnabled()

    override fun getPageSize(): Int = PAGE_SIZE

    override suspend fun getUGCImages(productRawId: String?, page: Int): List<UGCImage> {
        if (!yotpoDataSource.isEnabled()) return emptyList()
        // Without a product id the album's photos are fetched; otherwise the product's photos are.
        val images = if (productRawId == null) {
            yotpoDataSource.fetchPhotosByAlbum(page)
        } else {
            // A null answer for a product becomes an empty list.
            yotpoDataSource.fetchProductImages(productRawId, page).orEmpty()
        }
        return images.map { it.toUGCImage() }
    }

    /**
     * Falls back to mainImageUrl when imageUrl is null. An image with no tagged products gets an
     * empty product list.
     */
    private fun YotpoUGCImage.toUGCImage() = UGCImage(
        imageId = imageId,
        imageUrl = imageUrl ?: mainImageUrl,
        products = taggedProducts.orEmpty().map { UGCProduct(id = it.id, name = it.name, imageUrl = it.imageUrl) },
    )
}
