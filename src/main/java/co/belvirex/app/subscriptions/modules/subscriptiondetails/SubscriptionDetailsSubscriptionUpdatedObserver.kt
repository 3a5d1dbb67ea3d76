package co.belvirex.app.subscriptions.modules.subscriptiondetails

// Bound reference to SubscriptionDetailsActivity::showSubscriptionUpdatedObserver
internal fun SubscriptionDetailsSubscriptionUpdatedObserver(activity: SubscriptionDetailsActivity): () -> Unit =
    activity::showSubscriptionUpdatedObserver
