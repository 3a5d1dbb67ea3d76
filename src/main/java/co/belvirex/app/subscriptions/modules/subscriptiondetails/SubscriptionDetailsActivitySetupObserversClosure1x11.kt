package co.belvirex.app.subscriptions.modules.subscriptiondetails

import co.belvirex.app.models.recharge.Subscription

// Bound reference to SubscriptionDetailsActivity::showAddressesObserver
internal fun SubscriptionDetailsActivitySetupObserversClosure1x11(receiver: SubscriptionDetailsActivity): (Subscription) -> Unit =
    receiver::showAddressesObserver
