/*
 * Reads the enabled order protection integration from app settings and requests protection quotes
 * from the configured Parse server through Retrofit. getLearnMoreDialogInfo reuses
 * getOrderProtectionData for its image URLs, while fetchProtectionQuote builds a new service on
 * each call via getOrderProtectionService and reports its outcome as an ObjectResult.
 */
package co.belvirex.app.cart.data.remote.datasources

import co.belvirex.app.cart.data.remote.RouteProtectionService
import co.belvirex.app.cart.domain.models.LearnMoreInfo
import co.belvirex.app.models.app.ObjectResult
import co.belvirex.app.models.cart.responses.RouteProtectionQuoteResult
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.orderprotection.OrderProtectionIntegration
import co.belvirex.app.utils.constants.BelvirexConstants
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.commondomain.integrations.IntegrationRequest
import co.belvirex.commondomain.utils.LogHelper

class OrderProtectionDataSource(
    private val retrofitHelper: RetrofitHelper = RetrofitHelper
) : OrderProtectionDataSourceInterface {

    override fun getOrderProtectionData(): OrderProtectionIntegration? {
        // Picks the first order protection integration whose enabled flag is exactly true, so a
        // null flag counts as off; returns null when none qualifies.
        return IntegrationHelper.integrationsFromSettings.filterIsInstance<OrderProtectionIntegration>().firstOrNull { it.enabled == true }
    }

    private fun getOrderProtectionService(): RouteProtectionService {
        // Every request carries the Parse application id followed by the shared mobile update
        // headers.
        val headers =
            listOf("X-Parse-Application-Id" to ConfigDataSource.parseApplicationId)
                .plus(BelvirexConstants.mobileUpdateHeaders).plus(
                    emptyList<Pair<String, String>>()
                )
        return retrofitHelper.createClient(
            ConfigDataSource.parseServer,
            headers
        ).create(RouteProtectionService::class.java)
    }

    override fun getLearnMoreDialogInfo(): LearnMoreInfo {
        // A missing integration or a missing URL becomes an empty string rather than null.
        val icon = getOrderProtectionData()?.iconUrl ?: ""
        val heroBanner = getOrderProtectionData()?.heroBannerUrl ?: ""
        return LearnMoreInfo(
            icon, heroBanner
        )
    }

    override suspend fun fetchProtectionQuote(params: IntegrationRequest): ObjectResult<RouteProtectionQuoteResult> {
        return try {
            val response = getOrderProtectionService().fetchProtectionQuote(params)
            if (response.isSuccessful) {
                // A 2xx reply with no body or no result still succeeds, carrying a default
                // RouteProtectionQuoteResult.
                val fetchedData = response.body()?.result ?: RouteProtectionQuoteResult()
                ObjectResult.Success(fetchedData)
            } else {
                LogHelper.logError(LogHelper.getTAG(this), response.errorBody()?.toString())
                ObjectResult.Failure(
                    Exception(response.errorBody()?.toString())
                )
            }
        } catch (e: Exception) {
            // Exceptions from the network call or from parsing are logged and returned as Failure
            // instead of propagating.
            LogHelper.logError(LogHelper.getTAG(this), e.message, e)
            ObjectResult.Failure(e)
        }
    }

}
