/*
 * Contract for order protection data: the nullable integration settings, the learn more dialog's
 * info, and a suspending quote fetch that reports success or failure as an ObjectResult.
 */
package co.belvirex.app.cart.data.remote.datasources

import co.belvirex.app.cart.domain.models.LearnMoreInfo
import co.belvirex.app.models.app.ObjectResult
import co.belvirex.app.models.cart.responses.RouteProtectionQuoteResult
import co.belvirex.app.models.settings.integrations.orderprotection.OrderProtectionIntegration
import co.belvirex.commondomain.integrations.IntegrationRequest

interface OrderProtectionDataSourceInterface {
    fun getOrderProtectionData(): OrderProtectionIntegration?
    fun getLearnMoreDialogInfo(): LearnMoreInfo
    suspend fun fetchProtectionQuote(params: IntegrationRequest): ObjectResult<RouteProtectionQuoteResult>
}
