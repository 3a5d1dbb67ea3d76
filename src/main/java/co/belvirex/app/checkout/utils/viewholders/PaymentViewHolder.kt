/*
 * Shows a single checkout payment option as an icon only; there is no listener, so the row is
 * display-only.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ItemPaymentBinding
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.commonandroid.extensions.view.inflate

class PaymentViewHolder(
    parent: ViewGroup,
    view: View = parent.inflate(R.layout.item_payment)
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemPaymentBinding.bind(view)

    fun bind(payment: CheckoutItem.Payment) = with(binding) {
        val paymentType = payment.paymentType
        paymentIcon.setImageResource(paymentType.logoResource)
        // Because the row has no text, the payment type's name gives the icon a label for
        // accessibility services.
        paymentIcon.contentDescription = paymentType.name
    }
}
