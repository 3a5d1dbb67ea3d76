package co.belvirex.app.models.subscriptions

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.recharge.RechargeImage
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.recharge.RechargePurchaseOption
import co.belvirex.app.utils.pokos.SubscriptionOption

/**
 * A product that can be bought once or as a subscription, with the purchase the shopper chose. The subclasses hold
 * the values (the constructor names them for the subclasses' calls; one field each keeps Gson's form unambiguous).
 */
@Suppress("UNUSED_PARAMETER")
abstract class SubscriptionProduct(
    id: String?,
    purchaseOption: RechargePurchaseOption?,
    image: RechargeImage?,
    discountAmount: Double?,
    selectedPurchaseType: PurchaseType?,
) {
    /**
     * The constructor's parameters are never read; these overrides hold the values. isSubscription
     * is false when selectedPurchaseType is null or any value other than SUBSCRIPTION.
     */
    abstract val id: String?
    abstract val purchaseOption: RechargePurchaseOption?
    abstract val image: RechargeImage?
    abstract val discountAmount: Double?
    abstract val selectedPurchaseType: PurchaseType?

    val isSubscription: Boolean
        get() = selectedPurchaseType == PurchaseType.SUBSCRIPTION

    /** The subscription options (intervals) offered for the item. */
    abstract fun getSubscriptionIntervalsList(item: CartItem): List<SubscriptionOption>
}
