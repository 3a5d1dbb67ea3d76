package co.belvirex.app.address.modules.subscription.edit

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

internal class EditSubscriptionAddressActivityViewModelClosure2(
    private val receiver: Any
) : () -> EditSubscriptionAddressViewModel {

    override fun invoke(): EditSubscriptionAddressViewModel =
        ViewModelProvider(receiver as AppCompatActivity)[EditSubscriptionAddressViewModel::class.java]
}
