package co.belvirex.app.subscriptions.modules.subscriptiondetails

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

internal class SubscriptionDetailsActivityViewModelClosure2(
    private val receiver: Any
) : () -> SubscriptionDetailsViewModel {

    // Inlined body of the getViewModel extension
    override fun invoke(): SubscriptionDetailsViewModel =
        ViewModelProvider(receiver as AppCompatActivity)[SubscriptionDetailsViewModel::class.java]
}
