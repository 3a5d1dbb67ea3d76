package co.belvirex.app.subscriptions.modules.subscriptiondetails

import co.belvirex.commonui.pokos.BelvirexError

// Bound reference to SubscriptionDetailsActivity::showErrorObserver
internal fun SubscriptionDetailsActivitySetupObserversClosure1x10(receiver: SubscriptionDetailsActivity): (BelvirexError) -> Unit =
    receiver::showErrorObserver
