package co.belvirex.app.subscriptions.modules.subscriptiondetails

// Bound reference to SubscriptionDetailsActivity::closeScreenObserver
internal fun SubscriptionDetailsCloseScreenObserver(activity: SubscriptionDetailsActivity): () -> Unit =
    activity::closeScreenObserver
