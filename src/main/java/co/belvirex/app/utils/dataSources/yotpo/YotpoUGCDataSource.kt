/*
 * Fetches image lists for an album or a product using the enabled YotpoUGCIntegration found in the
 * app settings. Each call reads the settings again to find that integration, but the Retrofit
 * client is built lazily, once, from its key. Both fetch methods log failures and rethrow them as
 * FetchFailedException.
 */
package co.belvirex.app.utils.dataSources.yotpo

import co.belvirex.app.models.yotpo.YotpoUGCImage
import co.belvirex.app.models.settings.integrations.yotpo.YotpoUGCIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.apiservices.YotpoUGCService
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RawIdHelperInterface
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import com.google.gson.Gson

class YotpoUGCDataSource(
    private val logger: LogInterface = Logger,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val retrofitHelper: RetrofitHelper = RetrofitHelper
) : YotpoUGCInterface {

    companion object {
        private const val DEFAULT_PAGE = 1
        private const val DEFAULT_PAGE_SIZE = 10
    }

    // The integration key is part of the base URL
    private val yotpoUGCService: YotpoUGCService by lazy {
        // The client is built on the first fetch, so the URL keeps the key present at that moment
        // and later settings changes do not rebuild it.
        retrofitHelper.createClient(
            url = IntegrationsValues.YOTPO_UGC.url +
                    getIntegration()?.key + "/",
            authToken = null,
            authTokenPrefix = "X-Authorization"
        )
            .create(YotpoUGCService::class.java)
    }

    private fun getIntegration(): YotpoUGCIntegration? {
        // A new Gson is passed on each call, so every check reflects the current settings.
        val integrations = BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
        // Only an enabled YotpoUGCIntegration matches, and the first one wins.
        val integration = integrations?.find {
            it is YotpoUGCIntegration && it.enabled
        }
        return integration as? YotpoUGCIntegration
    }

    override fun isEnabled(): Boolean {
        // getIntegration already filters on enabled, so this is true exactly when such an
        // integration exists.
        return getIntegration()?.enabled == true
    }

    override suspend fun fetchPhotosByAlbum(page: Int): List<YotpoUGCImage> {
        try {
            // A missing album name fails before any network call.
            val album = getIntegration()?.album ?: throw AsyncException.NullDataException(
                "Error fetching photos by album."
            )
            val response = yotpoUGCService.getPhotosByAlbum(
                album = album,
                page = page,
                pageSize = DEFAULT_PAGE_SIZE
            ).response
            return response ?: throw AsyncException.NullDataException(
                "Error fetching photos by album."
            )
        } catch (e: Exception) {
            // The NullDataException thrown above is caught here too, so callers only see
            // FetchFailedException.
            logger.logError(Logger.getTAG(this), e.message, e)
            throw AsyncException.FetchFailedException(
                "Error fetching photos by album."
            )
        }
    }

    override suspend fun fetchProductImages(productId: String?, page: Int): List<YotpoUGCImage>? {
        try {
            // The raw ID is converted before it goes into the URL path.
            val id = rawIdHelper.toProductId(productId)
            // Unlike the album fetch, a null response is returned as null rather than thrown.
            return yotpoUGCService.getProductImages(
                productId = id,
                page = page,
                pageSize = DEFAULT_PAGE_SIZE
            ).response
        } catch (e: Exception) {
            logger.logError(Logger.getTAG(this), e.message, e)
            throw AsyncException.FetchFailedException(
                "Error fetching product images."
            )
        }
    }
}
