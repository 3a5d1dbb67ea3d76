/*
 * Shows one subscription and lets the user change its quantity, frequency and shipping address,
 * skip or unskip the next charge, deactivate or reactivate it, and save. Every click and menu
 * choice goes straight to SubscriptionDetailsViewModel, and the screen changes only when the view
 * model publishes LiveData values or events. Each of those is handed to an observer object built
 * with this activity, and the internal methods near the end draw the results. Two cached flags,
 * isSubscriptionActive and isOrderSkipped, link those renderers to the options menu callbacks.
 * setupView must run before setupObservers and viewModel.setup, because every renderer reads
 * binding.
 */
package co.belvirex.app.subscriptions.modules.subscriptiondetails

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.res.ResourcesCompat
import co.belvirex.app.R
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.subscriptions.databinding.ActivitySubscriptionDetailsBinding
import co.belvirex.app.subscriptions.modules.addresses.AddressesActivity
import co.belvirex.app.subscriptions.utils.enums.ConfirmationDialogType
import co.belvirex.app.subscriptions.utils.pokos.FrequencyDialogData
import co.belvirex.app.utils.extensions.applyThemedProductImageAspectRatio
import co.belvirex.app.utils.extensions.getAsCurrency
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setTextResourceColor
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.extensions.activity.showSuccessSnackbar
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.strings.capitalizeWords

class SubscriptionDetailsActivity : BaseModalActivity() {

    /**
     * Created lazily through a producer that receives this activity, so the first access in
     * setupObservers builds it.
     */
    private val viewModel: SubscriptionDetailsViewModel by lazy(SubscriptionDetailsViewModelProducer(this))

    private lateinit var binding: ActivitySubscriptionDetailsBinding

    /**
     * Last active state received from the view model. onCreateOptionsMenu reads it, and because it
     * starts false no menu is inflated until an active value arrives.
     */
    private var isSubscriptionActive: Boolean = false
    /**
     * Last skip state received. onPrepareOptionsMenu uses it to pick which one of the skip or
     * unskip items is visible.
     */
    private var isOrderSkipped: Boolean = false

    // ----------------------------------------------------------------
    // lifecycle
    // ----------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setupView assigns the lateinit binding, so it has to come before anything that may
        // render into the views.
        setupView()
        setupObservers()

        // The id is read as a Serializable and cast with as?, so a missing or non-Int extra
        // reaches setup as null.
        viewModel.setup(intent.getSerializableExtra("subscription_id") as? Int)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Notify the view model
        viewModel.onActivityResult()
    }

    // ----------------------------------------------------------------
    // menu
    // ----------------------------------------------------------------

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // An inactive subscription gets no menu at all, but true is still returned.
        // isSubscriptionActiveObserver calls invalidateOptionsMenu, so this runs again when the
        // state flips.
        if (isSubscriptionActive) {
            menuInflater.inflate(co.belvirex.app.subscriptions.R.menu.subscription_details_menu, menu)
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // When no menu was inflated, findItem returns null and the safe calls skip both lines.
        // Otherwise exactly one of skip and unskip is shown.
        menu?.findItem(co.belvirex.app.subscriptions.R.id.skipNextCharge)?.isVisible = !isOrderSkipped
        menu?.findItem(co.belvirex.app.subscriptions.R.id.unskipNextCharge)?.isVisible = isOrderSkipped

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow takes the same view model path as the system back button, so
            // both behave alike.
            android.R.id.home -> {
                viewModel.onBackPressed()
                true
            }
            co.belvirex.app.subscriptions.R.id.deactivateSubscription -> {
                viewModel.deactivateClicked()
                true
            }
            co.belvirex.app.subscriptions.R.id.skipNextCharge -> {
                viewModel.skipNextChargeClicked()
                true
            }
            co.belvirex.app.subscriptions.R.id.unskipNextCharge -> {
                viewModel.unskipNextChargeClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // ----------------------------------------------------------------
    // back navigation
    // ----------------------------------------------------------------

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        // super is not called, so the default back handling never finishes the activity here.
        // Closing goes through closeScreenObserver's finish() when the view model raises that
        // event.
        viewModel.onBackPressed()
    }

    // ----------------------------------------------------------------
    // setup
    // ----------------------------------------------------------------

    private fun setupView() {
        // View Binding
        binding = ActivitySubscriptionDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(binding.toolbar, R.string.subscriptions_subscription_details)

        // Edit quantity
        binding.quantityLayout.setSafeOnClickListener {
            viewModel.editQuantityClicked()
        }

        // Shipping address
        binding.shippingAddressLayout.setSafeOnClickListener {
            viewModel.shippingAddressClicked()
        }

        // Frequency Card
        binding.frequencyCard.setSafeOnClickListener {
            viewModel.editFrequencyClicked()
        }

        // Save
        binding.saveButton.setSafeOnClickListener {
            viewModel.saveClicked()
        }

        // Reactivate
        binding.reactivateButton.setSafeOnClickListener {
            viewModel.reactivateClicked()
        }
    }

    private fun setupObservers() {
        with(viewModel) {
            // Each LiveData or event is paired with an observer object that holds this activity.
            // The last two pairs below use setupSingleEventObserver instead.
            setupObserver(loadingLiveData to SubscriptionDetailsLoadingObserver(this@SubscriptionDetailsActivity))
            setupObserver(subscriptionLiveData to SubscriptionDetailsSubscriptionObserver(this@SubscriptionDetailsActivity))
            setupObserver(isSubscriptionActiveLiveData to SubscriptionDetailsActiveObserver(this@SubscriptionDetailsActivity))
            setupObserver(isOrderSkippedLiveData to SubscriptionDetailsOrderSkippedObserver(this@SubscriptionDetailsActivity))
            setupObserver(addressLiveData to SubscriptionDetailsAddressObserver(this@SubscriptionDetailsActivity))
            setupObserver(showSaveLiveData to SubscriptionDetailsShowSaveObserver(this@SubscriptionDetailsActivity))
            setupObserver(showSubscriptionFrequenciesLiveEvent to SubscriptionDetailsFrequenciesObserver(this@SubscriptionDetailsActivity))
            setupObserver(showQuantityLiveEvent to SubscriptionDetailsQuantityObserver(this@SubscriptionDetailsActivity))
            setupObserver(showConfirmationLiveEvent to SubscriptionDetailsConfirmationObserver(this@SubscriptionDetailsActivity))
            setupObserver(errorLiveEvent to SubscriptionDetailsErrorObserver(this@SubscriptionDetailsActivity))
            setupObserver(showAddressesLiveEvent to SubscriptionDetailsAddressesObserver(this@SubscriptionDetailsActivity))
            setupSingleEventObserver(showSubscriptionUpdatedLiveEvent to SubscriptionDetailsSubscriptionUpdatedObserver(this@SubscriptionDetailsActivity))
            setupSingleEventObserver(closeScreenLiveEvent to SubscriptionDetailsCloseScreenObserver(this@SubscriptionDetailsActivity))
        }
    }

    // ----------------------------------------------------------------
    // observers
    // ----------------------------------------------------------------

    internal fun loadingObserver(shouldLoad: Boolean) {
        binding.progressIndicator.setVisible(shouldLoad)
    }

    internal fun subscriptionObserver(subscription: Subscription) {
        with(subscription) {
            // Labels
            binding.nextBillingLabel.text = getString(R.string.subscriptions_next_billing_date, queuedCharge?.userFriendlyScheduledDate())
            binding.skippedOrderLabel.text = getString(R.string.subscriptions_skipped_order, skippedCharge?.userFriendlyScheduledDate())
            binding.nameLabel.text = productTitle?.capitalizeWords()
            binding.priceLabel.text = price?.getAsCurrency()
            binding.quantityLabel.text = quantity.toString()

            // Image
            with(binding.image) {
                // The scale is set before the URL is loaded, and the themed aspect ratio is
                // applied after it.
                setImageScale()

                setUrlWithOwner(context, imageUrl)

                applyThemedProductImageAspectRatio()
            }

            // Frequency
            val frequency = safeLet(
                orderIntervalUnit?.quantityStringRes,
                orderIntervalFrequency
            ) { quantityRes, quantityNumber ->
                resources.getQuantityString(quantityRes, quantityNumber, quantityNumber)
            }
            binding.frequency.text = getString(R.string.subscriptions_delivered_every, frequency)
        }
    }

    internal fun isSubscriptionActiveObserver(isSubscriptionActive: Boolean) {
        // The flag is stored before invalidateOptionsMenu so that the rebuilt menu sees the new
        // value.
        this.isSubscriptionActive = isSubscriptionActive
        invalidateOptionsMenu()

        with(binding) {
            // Layouts
            billingLayout.setVisible(isSubscriptionActive)
            subscriptionPausedLayout.setVisible(isSubscriptionActive.not())

            // Colors
            val textPrimaryColor = if (isSubscriptionActive) R.color.text_primary else R.color.light_gray
            val textSecondaryColor = if (isSubscriptionActive) R.color.text_secondary else R.color.light_gray
            arrayOf(
                nameLabel,
                shippingLabel,
                frequencyLabel
            ).forEach { it.setTextResourceColor(textPrimaryColor) }
            arrayOf(
                priceLabel,
                shippingAddressLabel,
                frequency
            ).forEach { it.setTextResourceColor(textSecondaryColor) }
            // The frequency icon is tinted with the same color as the secondary text, using
            // SRC_ATOP so the color replaces the icon's own pixels.
            frequencyIcon.setColorFilter(ResourcesCompat.getColor(resources, textSecondaryColor, null), PorterDuff.Mode.SRC_ATOP)

            // Arrows
            quantityArrow.visibility = if (isSubscriptionActive) View.VISIBLE else View.INVISIBLE

            // Editable
            editAddress.setVisible(isSubscriptionActive)
            editFrequency.setVisible(isSubscriptionActive)

            // Reactivate button
            reactivateButton.setVisible(!isSubscriptionActive)
        }
    }

    internal fun isOrderSkippedObserver(isOrderSkipped: Boolean) {
        // Only the label and the cached flag change here. The menu picks up the new flag the next
        // time onPrepareOptionsMenu runs.
        binding.skippedOrderLabel.setVisible(isOrderSkipped)
        this.isOrderSkipped = isOrderSkipped
    }

    internal fun addressObserver(address: String) {
        // An empty or whitespace-only address hides the whole shipping row, which also removes its
        // click target.
        binding.shippingAddressLayout.setVisible(address.isBlank().not())
        binding.shippingAddressLabel.text = address
    }

    internal fun showSaveObserver(shouldShow: Boolean) {
        binding.saveButton.setVisible(shouldShow)
    }

    internal fun showAddressesObserver(subscription: Subscription) {
        // The full subscription is passed as an extra. Whatever comes back is forwarded by
        // onActivityResult without checking request code 1061.
        val intent = Intent(this, AddressesActivity::class.java)
        intent.putExtra("subscription", subscription)

        startActivityForResult(intent, 1061)
    }

    internal fun showSubscriptionUpdatedObserver() {
        showSuccessSnackbar(R.string.subscriptions_updated_message)
    }

    internal fun showErrorObserver(error: BelvirexError) {
        showErrorSnackbar(error)
    }

    internal fun subscriptionFrequenciesObserver(subscriptionFrequencies: FrequencyDialogData) {
        // The current frequency is preselected through selectedFrequencyIndex. Each row reads as
        // interval plus unit, and the chosen item goes back to viewModel.frequencySelected.
        DialogHelper.showListPickerDialog(
            context = this,
            titleRes = R.string.subscriptions_select_a_frequency,
            list = subscriptionFrequencies.frequencies,
            selectedIndex = subscriptionFrequencies.selectedFrequencyIndex,
            itemDescriptionRetriever = { getString(R.string.subscriptions_every, it.interval, it.unit) },
            onItemSelected = { viewModel.frequencySelected(it) }
        )
    }

    internal fun subscriptionQuantityObserver(quantity: Int) {
        // Choices are limited to 1 through 10, and the current quantity is passed unchanged as
        // indexToSelect. The picked value goes to viewModel.quantitySelected.
        DialogHelper.showIntegerPickerDialog(
            context = this,
            titleRes = R.string.subscriptions_select_a_quantity,
            minValue = 1,
            maxValue = 10,
            indexToSelect = quantity,
            onItemSelected = { viewModel.quantitySelected(it) }
        )
    }

    internal fun confirmationObserver(confirmationDialogType: ConfirmationDialogType) {
        // The dialog type supplies every text and the confirm action. A null titleRes gives an
        // empty title through orEmpty, and Cancel is fixed.
        DialogHelper.showAlertDialog(
            activity = this,
            title = confirmationDialogType.titleRes?.let { getString(it) }.orEmpty(),
            message = getString(confirmationDialogType.messageRes),
            positiveButtonText = confirmationDialogType.confirmationTextRes,
            negativeButtonText = R.string.common_cancel,
            positiveButtonAction = confirmationDialogType.confirmationAction
        )
    }

    /**
     * This is the only place the activity finishes itself. It runs when closeScreenLiveEvent
     * fires.
     */
    internal fun closeScreenObserver() = finish()
}
