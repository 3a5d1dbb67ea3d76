package co.belvirex.app.subscriptions.modules.subscriptiondetails

import co.belvirex.app.models.recharge.Subscription

// Bound reference to SubscriptionDetailsActivity::subscriptionObserver
internal fun SubscriptionDetailsActivitySetupObserversClosure1x2(receiver: SubscriptionDetailsActivity): (Subscription) -> Unit =
    receiver::subscriptionObserver
