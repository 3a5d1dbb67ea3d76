package co.belvirex.app.subscriptions.modules.subscriptiondetails

// Bound reference to SubscriptionDetailsActivity::isOrderSkippedObserver
internal fun SubscriptionDetailsOrderSkippedObserver(activity: SubscriptionDetailsActivity): (Boolean) -> Unit =
    activity::isOrderSkippedObserver
