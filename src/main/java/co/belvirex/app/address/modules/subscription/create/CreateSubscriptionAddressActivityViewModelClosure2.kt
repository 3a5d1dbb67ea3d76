package co.belvirex.app.address.modules.subscription.create

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

internal class CreateSubscriptionAddressActivityViewModelClosure2(
    private val receiver: Any
) : () -> CreateSubscriptionAddressViewModel {

    override fun invoke(): CreateSubscriptionAddressViewModel =
        ViewModelProvider(receiver as AppCompatActivity)[CreateSubscriptionAddressViewModel::class.java]
}
