package co.belvirex.app.subscriptions.modules.subscriptiondetails

// Bound reference to SubscriptionDetailsActivity::isSubscriptionActiveObserver
internal fun SubscriptionDetailsActivitySetupObserversClosure1x3(receiver: SubscriptionDetailsActivity): (Boolean) -> Unit =
    receiver::isSubscriptionActiveObserver
