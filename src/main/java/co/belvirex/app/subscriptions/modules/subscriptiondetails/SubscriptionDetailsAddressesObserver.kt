package co.belvirex.app.subscriptions.modules.subscriptiondetails

import co.belvirex.app.models.recharge.Subscription

// Bound reference to SubscriptionDetailsActivity::showAddressesObserver
internal fun SubscriptionDetailsAddressesObserver(activity: SubscriptionDetailsActivity): (Subscription) -> Unit =
    activity::showAddressesObserver
