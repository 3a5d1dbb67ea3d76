package co.belvirex.app.subscriptions.modules.subscriptiondetails

// Bound reference to SubscriptionDetailsActivity::isOrderSkippedObserver
internal fun SubscriptionDetailsActivitySetupObserversClosure1x4(receiver: SubscriptionDetailsActivity): (Boolean) -> Unit =
    receiver::isOrderSkippedObserver
