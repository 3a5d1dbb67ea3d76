/*
 * Builds a Route quote request from the cart's subtotal and selected currency, sends it through
 * the data source, and maps the answer to an OrderProtectionQuote.
 */
package co.belvirex.app.cart.domain.usecases

import co.belvirex.app.cart.data.remote.datasources.OrderProtectionDataSource
import co.belvirex.app.cart.data.remote.datasources.OrderProtectionDataSourceInterface
import co.belvirex.app.models.app.ObjectResult
import co.belvirex.app.models.cart.OrderProtectionQuote
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.commondomain.integrations.IntegrationRequest
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository

/**
 * Asks Route for the protection premium of the cart's items (the protection line itself left out).
 */
class FetchOrderProtectionQuoteUseCase(
    private val dataSource: OrderProtectionDataSourceInterface = OrderProtectionDataSource(),
    private val cartRepository: CartRepositoryInterface = CartRepository,
) {
    suspend operator fun invoke(): ObjectResult<OrderProtectionQuote> {
        // Protection lines are left out so the premium is not charged on itself. Each line adds
        // price times count: 12.50 × 2 plus 5.00 × 1 gives 30.00.
        val subtotal = cartRepository.getCartItems().filterNot { it.isRouteProtection }
            .sumOf { it.price * it.count.toBigDecimal() }
        // toPlainString sends the subtotal without exponent notation, for example "30.00". The
        // request names the route integration and the current app id.
        val request = IntegrationRequest(
            integration = "route",
            appId = AppSwitchRepository().getCurrentAppId(),
            params = mapOf("subtotal" to subtotal.toPlainString(), "currency" to MultiCurrencyRepository.getCurrentSelectedCurrency()),
        )
        // A success keeps only the premium amount and quote id; a failure passes its exception
        // through unchanged.
        return when (val result = dataSource.fetchProtectionQuote(request)) {
            is ObjectResult.Success -> ObjectResult.Success(
                OrderProtectionQuote(result.data.premiumAmount, result.data.quoteId)
            )
            is ObjectResult.Failure -> ObjectResult.Failure(result.exception)
        }
    }
}
