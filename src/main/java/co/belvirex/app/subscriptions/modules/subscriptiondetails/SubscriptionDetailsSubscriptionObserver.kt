package co.belvirex.app.subscriptions.modules.subscriptiondetails

import co.belvirex.app.models.recharge.Subscription

// Bound reference to SubscriptionDetailsActivity::subscriptionObserver
internal fun SubscriptionDetailsSubscriptionObserver(activity: SubscriptionDetailsActivity): (Subscription) -> Unit =
    activity::subscriptionObserver
