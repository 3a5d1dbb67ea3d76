package co.belvirex.app.subscriptions.modules.subscriptiondetails

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SubscriptionDetailsActivitySetupObserversClosure1x6(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        SubscriptionDetailsActivity::class.java,
        "showSaveObserver",
        "showSaveObserver(Z)V",
        0
    ), Function1<Boolean, Unit> {
    override fun invoke(show: Boolean) {
        (this.receiver as SubscriptionDetailsActivity).showSaveObserver(show)
    }
}
