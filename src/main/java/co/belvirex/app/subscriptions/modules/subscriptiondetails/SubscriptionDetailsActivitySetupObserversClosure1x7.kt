package co.belvirex.app.subscriptions.modules.subscriptiondetails

import co.belvirex.app.subscriptions.utils.pokos.FrequencyDialogData

// Bound reference to SubscriptionDetailsActivity::subscriptionFrequenciesObserver
internal fun SubscriptionDetailsActivitySetupObserversClosure1x7(receiver: SubscriptionDetailsActivity): (FrequencyDialogData) -> Unit =
    receiver::subscriptionFrequenciesObserver
