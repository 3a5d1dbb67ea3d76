package co.belvirex.app.subscriptions.modules.subscriptiondetails

import co.belvirex.commonui.pokos.BelvirexError

// Bound reference to SubscriptionDetailsActivity::showErrorObserver
internal fun SubscriptionDetailsErrorObserver(activity: SubscriptionDetailsActivity): (BelvirexError) -> Unit =
    activity::showErrorObserver
