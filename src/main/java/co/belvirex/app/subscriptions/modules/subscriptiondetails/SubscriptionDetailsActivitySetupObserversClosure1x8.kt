package co.belvirex.app.subscriptions.modules.subscriptiondetails

// Bound reference to SubscriptionDetailsActivity::subscriptionQuantityObserver
internal fun SubscriptionDetailsActivitySetupObserversClosure1x8(receiver: SubscriptionDetailsActivity): (Int) -> Unit =
    receiver::subscriptionQuantityObserver
