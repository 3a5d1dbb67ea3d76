package co.belvirex.app.subscriptions.modules.subscriptiondetails

import co.belvirex.app.subscriptions.utils.enums.ConfirmationDialogType

// Bound reference to SubscriptionDetailsActivity::confirmationObserver
internal fun SubscriptionDetailsConfirmationObserver(activity: SubscriptionDetailsActivity): (ConfirmationDialogType) -> Unit =
    activity::confirmationObserver
