/*
 * Fetches product badges for the current app id from a badging service and returns null instead of
 * throwing when anything fails. The client getter has no backing field, so each fetchBadges call
 * picks the base URL again and builds a new Retrofit service with a JSON content-type header. It
 * prefers the system properties and falls back to the production or staging host from the build
 * flag.
 */
package co.belvirex.app.utils.dataSources.productbadges

import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.commondomain.productbadges.network.ProductBadgingService
import co.belvirex.commondomain.productbadges.network.response.ProductBadgesResponse
import co.belvirex.commondomain.repositories.AppSwitchRepositoryInterface
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.utilities.LogHelperInterface

class ProductBadgesDataSource(
    private val retrofitHelper: RetrofitHelper = RetrofitHelper,
    private val buildConfigUtil: BuildConfigUtil = BuildConfigUtil(),
    private val appSwitchRepository: AppSwitchRepositoryInterface = AppSwitchRepository(),
    private val logger: LogHelperInterface = LogHelper,
) : ProductBadgesDataSourceInterface {

    companion object {
        private const val STAGING_URL = "https://api.tapc.fans/"
        private const val PROD_URL = "https://api.tapc.art/"
    }

    /**
     * A trailing slash is always appended after one is removed, so a property value of abc or abc/
     * both give abc/ as Retrofit's base.
     */
    private val client: ProductBadgingService
        get() {
            // belvirex.badgesUrl (else belvirex.platformUrl) points the badges at another server (the platform stand-in)
            val baseUrl = (System.getProperty("belvirex.badgesUrl") ?: System.getProperty("belvirex.platformUrl"))
                ?.let { it.removeSuffix("/") + "/" }
                ?: if (buildConfigUtil.isBelvirexProd) PROD_URL else STAGING_URL
            val headers = listOf(Pair("Content-Type", "application/json"))

            return retrofitHelper
                .createClient(baseUrl, headers)
                .create(ProductBadgingService::class.java)
        }

    override suspend fun fetchBadges(): ProductBadgesResponse? {
        // Client creation, the app id lookup and the request all run inside the try, since the
        // getter is invoked here.
        return try {
            client.getConsumerBadges(appSwitchRepository.getCurrentAppId())
        } catch (e: Exception) {
            // Every caught exception is logged and becomes null, so callers must treat null as a
            // failed fetch rather than an empty badge set.
            logger.logError(LogHelper.getTAG(this), "Error fetching product badges", e)
            null
        }
    }
}
