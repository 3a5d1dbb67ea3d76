/*
 * Looks up products in an uploaded image or at an image URL, and fetches offers for a found
 * product, through a Syte client made with Retrofit. Credentials and the landing image URL come
 * from the first enabled Syte integration in the settings, which is read again on each access.
 * Every network call logs any exception and rethrows it as a FetchFailedException carrying only a
 * fixed message.
 */
package co.belvirex.app.search.utils.datasources.photosearch

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.search.syte.SyteIntegration
import co.belvirex.app.models.syte.Ad
import co.belvirex.app.models.syte.SyteObjectFound
import co.belvirex.app.utils.apiservices.SyteService
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchProduct
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.utilities.LogHelperInterface
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class PhotoSearchDataSource(
    private val logger: LogHelperInterface = LogHelper,
    private val retrofitHelper: RetrofitHelper = RetrofitHelper,
) : PhotoSearchDataSourceInterface {

    /**
     * Built on first use, so syteUrl is read only once; a later change to the system property does
     * not affect this instance.
     */
    private val syteService: SyteService by lazy {
        retrofitHelper.createClient(syteUrl, null, "X-Authorization", emptyList()).create(SyteService::class.java)
    }

    companion object {

        // First enabled Syte integration found in the settings
        private val integration: SyteIntegration?
            get() {
                // Settings are scanned again on every access, and the result is null when no Syte
                // integration is enabled.
                return IntegrationHelper.getIntegrationsFromSettings().firstNotNullOfOrNull {
                    when (it) {
                        is SyteIntegration -> if (it.enabled) it else null
                        else -> null
                    }
                }
            }

        /**
         * integration only returns enabled entries, so this is true exactly when one exists.
         */
        private val isEnabled: Boolean
            get() = integration?.enabled ?: false

        private val syteUrl: String
            get() = System.getProperty("belvirex.syteUrl") ?: IntegrationValues.SYTE.url

        private val landingImageUrl: String?
            get() = integration?.syteCustomFields?.syteImageLandingPage
    }

    override fun isEnabled(): Boolean = Companion.isEnabled

    override fun getLandingImageUrl(): String? = Companion.landingImageUrl

    override suspend fun getOffers(photoSearchProduct: PhotoSearchProduct): List<Ad> {
        return try {
            syteService.getOffers(photoSearchProduct.productsLink).ads
        } catch (e: Exception) {
            logger.logError(TAG, e.message, e)
            // Callers get only this fixed message, while the original exception goes only to the
            // log.
            throw AsyncException.FetchFailedException("Error fetching offers")
        }
    }

    override suspend fun getProductsWithImageByteArray(image: ByteArray): List<PhotoSearchProduct> {
        return try {
            val requestBody = RequestBody.create("text/plain".toMediaTypeOrNull(), image)
            // With no enabled integration, account id and key are sent as empty strings rather
            // than failing early.
            syteService.getProduct(
                requestBody,
                integration?.syteCustomFields?.accountId.orEmpty(),
                integration?.syteCustomFields?.apiKey.orEmpty(),
            ).mapToPhotoSearchProducts()
        } catch (e: Exception) {
            logger.logError(TAG, e.message, e)
            throw AsyncException.FetchFailedException("Error fetching products")
        }
    }

    override suspend fun getProductsWithImageUrl(imageUrl: String): List<PhotoSearchProduct> {
        return try {
            syteService.getProduct(
                imageUrl,
                integration?.syteCustomFields?.accountId.orEmpty(),
                integration?.syteCustomFields?.apiKey.orEmpty(),
            ).mapToPhotoSearchProducts()
        } catch (e: Exception) {
            logger.logError(TAG, e.message, e)
            throw AsyncException.FetchFailedException("Error fetching products")
        }
    }

    private fun Map<String, List<SyteObjectFound>>.mapToPhotoSearchProducts(): List<PhotoSearchProduct> {
        // Merges every result group into one list in the map's iteration order; an empty map gives
        // an empty list.
        return values.flatMap { it.map { it.toPhotoSearchProducts() } }
    }

    private fun SyteObjectFound.toPhotoSearchProducts(): PhotoSearchProduct {
        return PhotoSearchProduct(
            label = label,
            center = Pair(center.getOrElse(0) { 0.0 }, center.getOrElse(1) { 0.0 }),
            offers = offers,
        )
    }

}
