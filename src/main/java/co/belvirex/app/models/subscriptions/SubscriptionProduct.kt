package co.belvirex.app.models.subscriptions

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.recharge.RechargeImage
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.recharge.RechargePurchaseOption
import co.belvirex.app.utils.pokos.SubscriptionOption

/**
 * A product that can be bought once or as a subscription, with the purchase the shopper chose.
 */
abstract class SubscriptionProduct(
    open val id: String?,
    open val purchaseOption: RechargePurchaseOption?,
    open val image: RechargeImage?,
    open val discountAmount: Double?,
    open val selectedPurchaseType: PurchaseType?,
) {
    val isSubscription: Boolean
        get() = selectedPurchaseType == PurchaseType.SUBSCRIPTION

    /** The subscription options (intervals) offered for the item. */
    abstract fun getSubscriptionIntervalsList(item: CartItem): List<SubscriptionOption>
}
