/*
 * Shared screen for subscription addresses that, on top of the base observers, binds three
 * view-model streams: a toolbar title resource, a save button label resource, and errors shown as
 * snackbars. The title and label values are string resource ids, so each change reapplies the
 * toolbar title or button text.
 */
package co.belvirex.app.address.modules.subscription.base

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.address.modules.base.BaseAddressActivity
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.pokos.BelvirexError

/**
 * Base screen for the address fields of a customer's subscriptions.
 *
 * See [BaseAddressActivity] and [BaseAddressViewModel] for most of the implementation.
 */
abstract class BaseSubscriptionAddressActivity : BaseAddressActivity() {

    /**
     * Resolved lazily through ViewModelProvider on first access, keyed by the
     * BaseSubscriptionAddressViewModel class.
     */
    override val viewModel by lazy {
        ViewModelProvider(this).get(BaseSubscriptionAddressViewModel::class.java)
    }

    /**
     * Calls super first so the base observers stay registered alongside these three.
     */
    override fun setupObservers() {
        super.setupObservers()

        with(viewModel) {
            setupObserver(toolbarTitleLiveData to ::toolbarTitleObserver)
            setupObserver(buttonTextLiveData to ::buttonTextObserver)
            setupObserver(showBelvirexErrorLiveEvent to ::showErrorObserver)
        }
    }

    private fun toolbarTitleObserver(@StringRes titleRes: Int) {
        setupToolbar(titleRes)
    }

    private fun buttonTextObserver(@StringRes textRes: Int) {
        binding.saveAddressButton.setText(textRes)
    }

    private fun showErrorObserver(belvirexError: BelvirexError) {
        showErrorSnackbar(belvirexError)
    }
}
