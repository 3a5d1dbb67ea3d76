package co.belvirex.app.subscriptions.modules.subscriptiondetails

import co.belvirex.app.subscriptions.utils.enums.ConfirmationDialogType

// Bound reference to SubscriptionDetailsActivity::confirmationObserver
internal fun SubscriptionDetailsActivitySetupObserversClosure1x9(receiver: SubscriptionDetailsActivity): (ConfirmationDialogType) -> Unit =
    receiver::confirmationObserver
