package co.belvirex.app.subscriptions.modules.subscriptiondetails

// Bound reference to SubscriptionDetailsActivity::subscriptionQuantityObserver
internal fun SubscriptionDetailsQuantityObserver(activity: SubscriptionDetailsActivity): (Int) -> Unit =
    activity::subscriptionQuantityObserver
