package co.belvirex.app.checkout.modules.checkout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

internal class CheckoutActivityViewModelClosure2(private val receiver: AppCompatActivity) : () -> CheckoutViewModel {
    override fun invoke() = ViewModelProvider(receiver).get(CheckoutViewModel::class.java)

}
