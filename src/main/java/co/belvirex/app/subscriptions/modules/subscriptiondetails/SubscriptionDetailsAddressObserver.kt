package co.belvirex.app.subscriptions.modules.subscriptiondetails

// Bound reference to SubscriptionDetailsActivity::addressObserver
internal fun SubscriptionDetailsAddressObserver(activity: SubscriptionDetailsActivity): (String) -> Unit =
    activity::addressObserver
