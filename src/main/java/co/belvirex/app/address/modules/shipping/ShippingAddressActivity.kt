/*
 * Shows the shipping address form on top of the shared address screen, sets its toolbar title, and
 * closes with RESULT_OK once the view model reports a saved address. onCreate runs the base setup
 * first, then sets the title and observes the view model's success event. The event's Boolean
 * decides whether the user must first acknowledge a currency change in a dialog.
 */
package co.belvirex.app.address.modules.shipping

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.address.modules.base.BaseAddressActivity
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonui.extensions.activity.hideKeyboard

/**
 * Screen for the shipping address fields.
 *
 * See [BaseAddressActivity] and [BaseAddressViewModel] for most of the implementation.
 */
class ShippingAddressActivity : BaseAddressActivity() {

    /**
     * Resolved lazily through ViewModelProvider, so the same ShippingAddressViewModel is kept
     * across configuration changes and is only created on first access.
     */
    override val viewModel by lazy { ViewModelProvider(this).get(ShippingAddressViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupView()
        setupShippingAddressObservers()
    }

    override fun setupAddressFieldsFocus() {
        super.setupAddressFieldsFocus()

        with(binding) {
            // Returning true marks the editor action as handled, so the zip field hides the
            // keyboard and clears focus instead of running any default action.
            zipCodeShippingField.setOnEditorActionListener {
                hideKeyboard()
                zipCodeShippingField.clearInputFocus()
                true
            }
        }
    }

    private fun setupView() {
        setupToolbar(R.string.common_shipping)
    }

    private fun setupShippingAddressObservers() = with(viewModel) {
        setupObserver(
            shippingAddressUpdateSuccessfulLiveEvent to ::shippingAddressUpdateSuccessfulObserver
        )
    }

    /**
     * The currency changeable state is determined through comparison. If it changed, we notify the user,
     * otherwise we simply finish the activity.
     */
    private fun shippingAddressUpdateSuccessfulObserver(currencyChanged: Boolean) {
        // When true, the dialog cannot be dismissed by back or an outside tap, so RESULT_OK and
        // finish only happen when the positive button is pressed.
        if (currencyChanged) {
            DialogHelper.showAlertDialog(
                activity = this,
                title = getString(R.string.common_dialog_title_currency_updated),
                message = getString(R.string.common_dialog_text_currency_updated),
                positiveButtonAction = {
                    setResult(RESULT_OK)
                    finish()
                },
                isCancelable = false
            )
        } else {
            setResult(RESULT_OK)
            finish()
        }
    }
}
