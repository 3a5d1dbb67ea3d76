package co.belvirex.app.subscriptions.modules.subscriptiondetails

import co.belvirex.app.subscriptions.utils.pokos.FrequencyDialogData

// Bound reference to SubscriptionDetailsActivity::subscriptionFrequenciesObserver
internal fun SubscriptionDetailsFrequenciesObserver(activity: SubscriptionDetailsActivity): (FrequencyDialogData) -> Unit =
    activity::subscriptionFrequenciesObserver
