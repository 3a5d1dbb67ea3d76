package co.belvirex.app.utils.repositories.orderTracking

import co.belvirex.app.utils.repositories.checkout.CheckoutRepository

interface OrderTrackingRepositoryInterface {
    /** Whether delivery dates are estimated for the checkout's shipping methods. */
    fun isEnabled(): Boolean
}

/** Estimated delivery dates: on when the store's delivery options give them. */
object OrderTrackingRepository : OrderTrackingRepositoryInterface {
    /**
     * Off when there is no checkout, or when no shipping rate has a non-blank estimated delivery
     * date.
     */
    override fun isEnabled(): Boolean =
        CheckoutRepository.getCheckout()?.shippingRates.orEmpty().any { !it.estimatedDeliveryDate.isNullOrBlank() }
}
