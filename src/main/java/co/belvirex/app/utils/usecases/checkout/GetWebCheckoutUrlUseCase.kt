package co.belvirex.app.utils.usecases.checkout

import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.commondomain.enums.payment.PaymentType

/**
 * The store's checkout page for the checkout: its URL (Shop Pay's with `payment=shop_pay`), and the saved local
 * checkout so the app knows the order is in progress.
 */
class GetWebCheckoutUrlUseCase(
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
) {
    suspend operator fun invoke(paymentType: PaymentType?): CheckoutNavigation.WebCheckout {
        // A null type counts as a plain web checkout.
        val type = paymentType ?: PaymentType.WEB_CHECKOUT
        val checkout = checkoutRepository.getCheckout()
            ?: checkoutRepository.checkout()
        // Throws before saveLocalCheckout, so nothing is saved when there is no URL.
        val url = checkout.webUrl ?: throw IllegalStateException("The checkout has no web URL")
        checkoutRepository.saveLocalCheckout(type)
        return CheckoutNavigation.WebCheckout(
            url = if (type == PaymentType.SHOP_PAY) url.withQuery("payment=shop_pay") else url,
            headers = HashMap(),
            paymentType = type,
        )
    }

    /**
     * "/c" becomes "/c?payment=shop_pay"; "/c?a=1" becomes "/c?a=1&payment=shop_pay".
     */
    private fun String.withQuery(query: String) = if (contains('?')) "$this&$query" else "$this?$query"
}
