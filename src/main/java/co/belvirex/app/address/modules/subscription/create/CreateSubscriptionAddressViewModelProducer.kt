/*
 * Supplies the create view model scoped to the given activity; the cast throws if the object is
 * not an AppCompatActivity.
 */
package co.belvirex.app.address.modules.subscription.create

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

internal class CreateSubscriptionAddressViewModelProducer(
    private val activity: Any
) : () -> CreateSubscriptionAddressViewModel {

    override fun invoke(): CreateSubscriptionAddressViewModel =
        ViewModelProvider(activity as AppCompatActivity)[CreateSubscriptionAddressViewModel::class.java]
}
