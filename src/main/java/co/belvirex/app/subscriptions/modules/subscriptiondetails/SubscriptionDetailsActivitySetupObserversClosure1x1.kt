package co.belvirex.app.subscriptions.modules.subscriptiondetails

// Bound reference to SubscriptionDetailsActivity::loadingObserver
internal fun SubscriptionDetailsActivitySetupObserversClosure1x1(receiver: SubscriptionDetailsActivity): (Boolean) -> Unit =
    receiver::loadingObserver
