/*
 * A RecyclerView view holder for the checkout shipping section. It inflates item_shipping and, at
 * construction, routes taps on the address and method rows to a ShippingListener. bind then
 * switches between an "add address" state and a filled-address state, and shows the shipping
 * method row only when the item carries a method.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ItemShippingBinding
import co.belvirex.app.checkout.utils.listeners.ShippingListener
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.utils.extensions.setDefaultRippleTint
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.utilities.extensions.kotlin.isNotNull

/**
 * The listener is only captured by the click lambdas in init. The view parameter defaults to the
 * inflated item_shipping layout, so callers normally pass only parent and listener.
 */
class ShippingViewHolder(
    parent: ViewGroup,
    listener: ShippingListener,
    view: View = parent.inflate(R.layout.item_shipping)
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemShippingBinding.bind(view)

    /**
     * Handlers are attached here rather than in bind, so a recycled holder keeps a single handler
     * per row, and clicks always reach the listener given at construction.
     */
    init {
        with(binding) {
            addAddressButton.setDefaultRippleTint()
            shippingAddressLayout.setSafeOnClickListener {
                listener.shippingAddressClicked()
            }
            shippingMethodLayout.setSafeOnClickListener {
                listener.shippingMethodClicked()
            }
        }
    }

    /**
     * Returns the value of shippingMethod?.let: null when there is no shipping method, Unit
     * otherwise.
     */
    fun bind(shipping: CheckoutItem.Shipping): Unit? {
        return with(binding) {
            val shippingAddressText = shipping.shippingAddress.addressWithName
            val shippingMethod = shipping.shippingMethod

            // A blank address, such as only spaces, counts as absent. Exactly one group is then
            // visible: the add button with its placeholder, or the edit link with the address
            // text.
            val isAddressPresent = shippingAddressText.isNotBlank()

            //address views
            addAddressButton.setVisible(isAddressPresent.not())
            shippingPlaceholder.setVisible(isAddressPresent.not())
            editAddress.setVisible(isAddressPresent)
            shippingAddress.setVisible(isAddressPresent)

            //shipping method
            shippingMethodLayout.setVisible(shippingMethod.isNotNull())

            //set values
            shippingAddress.text = shippingAddressText
            // When the method is null its row is hidden and this block is skipped, so the method
            // texts keep whatever a previous bind set.
            shippingMethod?.let {
                val isEstimatedDeliveryDatePresent = it.estimatedDeliveryDate.orEmpty().isNotBlank()
                //set name
                selectedShippingMethod.text = it.name
                //set estimated date
                shippingMethodSubheading.setVisible(isEstimatedDeliveryDatePresent)
                // Without a date the subheading is only hidden, and its earlier text is left in
                // place.
                if (isEstimatedDeliveryDatePresent) {
                    shippingMethodSubheading.text = it.formattedEstimatedDeliveryDate()
                }
            }
        }
    }
}
