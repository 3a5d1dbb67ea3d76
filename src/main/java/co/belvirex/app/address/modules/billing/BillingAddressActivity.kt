/*
 * Shows the billing address form using the shared address screen with a billing view model. It
 * sets the toolbar title and, only when the view model allows, shows a row that ticks the checkbox
 * and copies shipping into billing on tap.
 */
package co.belvirex.app.address.modules.billing

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.address.modules.base.BaseAddressActivity
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible

class BillingAddressActivity : BaseAddressActivity() {
    /**
     * Resolved lazily, so first use must come after the activity exists.
     */
    override val viewModel: BillingAddressViewModel by lazy { ViewModelProvider(this).get(BillingAddressViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupView()
    }

    private fun setupView() {
        setupToolbar(R.string.address_billing)

        binding.billingCheckboxLayout.apply {
            setVisible(viewModel.shouldShowCheckbox)
            setSafeOnClickListener {
                binding.shippingCheckbox.isChecked = true
                viewModel.makeBillingSameAsShipping()
            }
        }
    }
}
