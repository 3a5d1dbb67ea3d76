package co.belvirex.app.subscriptions.modules.subscriptiondetails

// Bound reference to SubscriptionDetailsActivity::showSaveObserver
internal fun SubscriptionDetailsActivitySetupObserversClosure1x6(receiver: SubscriptionDetailsActivity): (Boolean) -> Unit =
    receiver::showSaveObserver
