package co.belvirex.app.subscriptions.modules.subscriptiondetails

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SubscriptionDetailsActivitySetupObserversClosure1x4(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        SubscriptionDetailsActivity::class.java,
        "isOrderSkippedObserver",
        "isOrderSkippedObserver(Z)V",
        0
    ), Function1<Boolean, Unit> {
    override fun invoke(isSkipped: Boolean) {
        (this.receiver as SubscriptionDetailsActivity).isOrderSkippedObserver(isSkipped)
    }
}
