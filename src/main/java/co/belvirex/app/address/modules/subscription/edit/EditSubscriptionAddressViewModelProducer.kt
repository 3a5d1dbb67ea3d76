/*
 * Supplies the edit view model scoped to the given activity; the cast throws if the object is not
 * an AppCompatActivity.
 */
package co.belvirex.app.address.modules.subscription.edit

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

internal class EditSubscriptionAddressViewModelProducer(
    private val activity: Any
) : () -> EditSubscriptionAddressViewModel {

    override fun invoke(): EditSubscriptionAddressViewModel =
        ViewModelProvider(activity as AppCompatActivity)[EditSubscriptionAddressViewModel::class.java]
}
