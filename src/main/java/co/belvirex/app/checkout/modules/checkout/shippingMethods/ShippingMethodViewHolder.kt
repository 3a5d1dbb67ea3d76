/*
 * Binds one shipping method to a list row, filling in its name, formatted price, checked state and
 * an optional estimated delivery date, and passes row taps to a ShippingMethodListener. The
 * binding is inflated by default from the parent's context, so callers only need to supply the
 * parent and the listener.
 */
package co.belvirex.app.checkout.modules.checkout.shippingMethods

import android.view.LayoutInflater
import android.view.ViewGroup
import co.belvirex.app.checkout.databinding.ItemShippingMethodBinding
import co.belvirex.app.models.checkout.ShippingMethod
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonui.viewholders.BaseViewHolder

class ShippingMethodViewHolder(
    parent: ViewGroup,
    private val inflater: LayoutInflater = LayoutInflater.from(parent.context),
    private val binding: ItemShippingMethodBinding = ItemShippingMethodBinding.inflate(inflater, parent, false),
    val listener: ShippingMethodListener
) : BaseViewHolder<ShippingMethod>(binding.root) {

    override fun bind(shippingMethod: ShippingMethod) {
        binding.apply {
            shippingMethodName.text = shippingMethod.name
            // A null amount leaves the price text empty.
            shippingMethodPrice.text = shippingMethod.shippingRate.amount?.getAmountAsCurrency()
            shippingMethodCheckbox.isChecked = shippingMethod.isSelected
            // This block runs only for a non-null date, and a blank date hides the view.
            shippingMethod.estimatedDeliveryDate?.let {
                shippingMethodEdd.setVisible(it.isNotBlank())
                shippingMethodEdd.text = shippingMethod.formattedEstimatedDeliveryDate()
            }
            // The checkbox state is read when the row is tapped, not when it is bound.
            shippingContainer.setSafeOnClickListener {
                // Only notify when a method other than the selected one is tapped
                if (shippingMethodCheckbox.isChecked.not()) {
                    listener.onShippingMethodSelected(shippingMethod)
                }
            }
        }
    }
}
