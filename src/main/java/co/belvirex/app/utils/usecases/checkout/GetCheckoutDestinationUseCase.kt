package co.belvirex.app.utils.usecases.checkout

import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.commondomain.enums.payment.PaymentType

/** Where a payment type checks out: Shop Pay and the web payment types on the store's page, the others in the app. */
class GetCheckoutDestinationUseCase(
    private val getWebCheckoutUrlUseCase: GetWebCheckoutUrlUseCase = GetWebCheckoutUrlUseCase(),
) {
    /**
     * Only SHOP_PAY takes the web route here; any other type becomes a native checkout that
     * carries that type.
     */
    suspend operator fun invoke(paymentType: PaymentType): CheckoutNavigation =
        if (paymentType == PaymentType.SHOP_PAY) {
            getWebCheckoutUrlUseCase(paymentType)
        } else {
            CheckoutNavigation.NativeCheckout(paymentType)
        }
}
