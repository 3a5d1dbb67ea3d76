package co.belvirex.app.subscriptions.modules.subscriptiondetails

// Bound reference to SubscriptionDetailsActivity::addressObserver
internal fun SubscriptionDetailsActivitySetupObserversClosure1x5(receiver: SubscriptionDetailsActivity): (String) -> Unit =
    receiver::addressObserver
