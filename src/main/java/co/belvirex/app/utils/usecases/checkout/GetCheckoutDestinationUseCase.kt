package co.belvirex.app.utils.usecases.checkout

import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.commondomain.enums.payment.PaymentType

/**
 * Where a payment type checks out: Shop Pay on the store's page, the others on the app's checkout screen (the web
 * checkout type goes on from there to the store's page).
 */
class GetCheckoutDestinationUseCase(
    private val getWebCheckoutUrlUseCase: GetWebCheckoutUrlUseCase = GetWebCheckoutUrlUseCase(),
) {
    suspend operator fun invoke(paymentType: PaymentType): CheckoutNavigation =
        if (paymentType == PaymentType.SHOP_PAY) {
            getWebCheckoutUrlUseCase(paymentType)
        } else {
            CheckoutNavigation.NativeCheckout(paymentType)
        }
}
