package co.belvirex.app.subscriptions.modules.subscriptiondetails

import co.belvirex.commonui.pokos.BelvirexError

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SubscriptionDetailsActivitySetupObserversClosure1x10(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        SubscriptionDetailsActivity::class.java,
        "showErrorObserver",
        "showErrorObserver(Lco/belvirex/commonui/pokos/BelvirexError;)V",
        0
    ), Function1<BelvirexError, Unit> {
    override fun invoke(error: BelvirexError) {
        (this.receiver as SubscriptionDetailsActivity).showErrorObserver(error)
    }
}
