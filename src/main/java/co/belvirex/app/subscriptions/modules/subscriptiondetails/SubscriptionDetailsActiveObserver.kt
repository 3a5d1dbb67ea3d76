package co.belvirex.app.subscriptions.modules.subscriptiondetails

// Bound reference to SubscriptionDetailsActivity::isSubscriptionActiveObserver
internal fun SubscriptionDetailsActiveObserver(activity: SubscriptionDetailsActivity): (Boolean) -> Unit =
    activity::isSubscriptionActiveObserver
