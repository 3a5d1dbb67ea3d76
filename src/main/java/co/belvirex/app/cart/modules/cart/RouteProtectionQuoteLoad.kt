/*
 * Coroutine body that uses the supplied quote result, or fetches one when none is supplied. A
 * success is turned into the route product by the view model, and a failure's exception is
 * published. Loading is cleared afterwards.
 */
package co.belvirex.app.cart.modules.cart

import co.belvirex.app.models.app.ObjectResult
import co.belvirex.app.models.cart.OrderProtectionQuote
import kotlinx.coroutines.CoroutineScope

internal class RouteProtectionQuoteLoad(
    private val orderProtectionQuote: ObjectResult<OrderProtectionQuote>?,
    private val model: CartViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val quoteResult = orderProtectionQuote ?: model.fetchOrderProtectionQuoteUseCase.invoke()
        // A result that is neither Success nor Failure only clears loading.
        if (quoteResult is ObjectResult.Success<OrderProtectionQuote>) {
            model.getRouteAsProduct(quoteResult.data)
        } else if (quoteResult is ObjectResult.Failure) {
            model.routeProtectionQuoteLiveDataFailure.value = quoteResult.exception
        }

        // complete loading
        model.loadingLiveData.postValue(false)
    }
}
