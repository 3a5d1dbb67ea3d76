package co.belvirex.app.subscriptions.modules.subscriptiondetails

// Bound reference to SubscriptionDetailsActivity::closeScreenObserver
internal fun SubscriptionDetailsActivitySetupObserversClosure1x13(receiver: SubscriptionDetailsActivity): () -> Unit =
    receiver::closeScreenObserver
