package co.belvirex.app.subscriptions.modules.subscriptiondetails

// Bound reference to SubscriptionDetailsActivity::showSubscriptionUpdatedObserver
internal fun SubscriptionDetailsActivitySetupObserversClosure1x12(receiver: SubscriptionDetailsActivity): () -> Unit =
    receiver::showSubscriptionUpdatedObserver
