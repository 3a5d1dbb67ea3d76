package co.belvirex.app.subscriptions.modules.subscriptiondetails

// Bound reference to SubscriptionDetailsActivity::showSaveObserver
internal fun SubscriptionDetailsShowSaveObserver(activity: SubscriptionDetailsActivity): (Boolean) -> Unit =
    activity::showSaveObserver
