/*
 * Gives the CheckoutViewModel scoped to the activity, so every call returns the same instance
 * while the activity's store lives.
 */
package co.belvirex.app.checkout.modules.checkout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

internal class CheckoutViewModelProducer(private val activity: AppCompatActivity) : () -> CheckoutViewModel {
    override fun invoke() = ViewModelProvider(activity).get(CheckoutViewModel::class.java)

}
