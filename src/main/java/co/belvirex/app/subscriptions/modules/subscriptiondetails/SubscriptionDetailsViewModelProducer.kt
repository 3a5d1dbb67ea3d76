/*
 * Supplies SubscriptionDetailsViewModel on each invoke from a ViewModelProvider scoped to the
 * given activity, so repeated calls return that activity's stored instance.
 */
package co.belvirex.app.subscriptions.modules.subscriptiondetails

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

/**
 * activity must be an AppCompatActivity when invoked, or the cast throws ClassCastException.
 */
internal class SubscriptionDetailsViewModelProducer(
    private val activity: Any
) : () -> SubscriptionDetailsViewModel {

    // Inlined body of the getViewModel extension
    override fun invoke(): SubscriptionDetailsViewModel =
        ViewModelProvider(activity as AppCompatActivity)[SubscriptionDetailsViewModel::class.java]
}
