package co.belvirex.app.subscriptions.modules.subscriptiondetails

// Bound reference to SubscriptionDetailsActivity::loadingObserver
internal fun SubscriptionDetailsLoadingObserver(activity: SubscriptionDetailsActivity): (Boolean) -> Unit =
    activity::loadingObserver
