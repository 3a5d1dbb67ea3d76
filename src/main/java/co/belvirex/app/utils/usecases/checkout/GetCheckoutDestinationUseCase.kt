package co.belvirex.app.utils.usecases.checkout

import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.commondomain.enums.payment.PaymentType

/**
 * Where a checkout paid by [PaymentType] goes: a card is paid in the app's own checkout, the other payment types
 * (Shop Pay among them) on the checkout's web page.
 */
class GetCheckoutDestinationUseCase(
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
) {
    suspend operator fun invoke(paymentType: PaymentType): CheckoutNavigation =
        if (paymentType == PaymentType.CREDIT_CARD) {
            CheckoutNavigation.NativeCheckout(paymentType)
        } else {
            CheckoutNavigation.WebCheckout(checkoutRepository.checkout().webUrl.orEmpty(), hashMapOf(), paymentType)
        }
}
