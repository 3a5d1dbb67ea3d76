/*
 * Runs the checkout screen: it shows a list of checkout sections, sends taps in that list to other
 * screens, and mirrors view model state on the screen. State flows one way. The view model's
 * LiveData streams feed the observer methods, which update the adapter, the submit button, dialogs
 * and the rewards menu item. User taps arrive through the listener callbacks and either start a
 * screen for a result or call the view model. Results come back through onActivityResult, which
 * forwards them to the view model; a successful processing result instead closes checkout. The
 * rewards action view is built only when the view model first asks for it, and the menu item picks
 * it up in onPrepareOptionsMenu.
 */
package co.belvirex.app.checkout.modules.checkout

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.checkout.databinding.ActivityCheckoutBinding
import co.belvirex.app.checkout.modules.checkout.shippingMethods.ShippingMethodBottomSheetDialog
import co.belvirex.app.checkout.modules.creditcard.CreditCardActivity
import co.belvirex.app.checkout.modules.notes.NotesActivity
import co.belvirex.app.checkout.modules.processing.ProcessingActivity
import co.belvirex.app.checkout.utils.adapters.CheckoutAdapter
import co.belvirex.app.checkout.utils.listeners.CreditCardListener
import co.belvirex.app.checkout.utils.listeners.SelectedStoreListener
import co.belvirex.app.checkout.utils.listeners.SessionListener
import co.belvirex.app.checkout.utils.listeners.ShippingListener
import co.belvirex.app.checkout.utils.listeners.SummaryListener
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.customviews.RewardsBalanceActionView
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.listeners.RewardApplicationListener
import co.belvirex.app.utils.navigation.CheckoutNavigator
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.updateRippleTint
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commondomain.enums.payment.PaymentType
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.belvirex.tracker.events.AccountCreateSource

class CheckoutActivity :
    BaseToolbarActivity(),
    SessionListener,
    CreditCardListener,
    SummaryListener,
    ShippingListener,
    SelectedStoreListener,
    RewardApplicationListener {

    private lateinit var binding: ActivityCheckoutBinding

    /**
     * Created on first access; in the normal path that happens at the setup call in onCreate, so
     * the payment type is applied before any observer is attached.
     */
    private val viewModel: CheckoutViewModel by lazy(CheckoutViewModelProducer(this))

    /**
     * Fetched once when the activity is constructed and reused for every show, which is why
     * showMyRewardsDialog checks the fragment tag before showing it.
     */
    internal val myRewardsDialogFragment = BelvirexBaseApplication.getInstance().loyaltyFeature.getMyRewardsDialogFragment()

    internal val dialogFragmentTag = "dialog_fragment_choose_reward"

    // Rewards
    private var chooseRewardsMenuItem: MenuItem? = null
    /**
     * Kept separately because the view model may report visibility before the options menu exists;
     * onPrepareOptionsMenu applies the stored value later.
     */
    private var isRewardsMenuItemVisible = false

    /**
     * Stays null until the view model first asks for the rewards button, so every use of it is
     * null-safe.
     */
    private var rewardsBalanceActionView: RewardsBalanceActionView? = null

    /**
     * The activity serves as all five section listeners, so taps inside the list come back to the
     * override methods below.
     */
    private val adapter: CheckoutAdapter =
        CheckoutAdapter(
            sessionListener = this,
            creditCardListener = this,
            summaryListener = this,
            shippingListener = this,
            selectedStoreListener = this
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When app startup is not initialized, the activity finishes without inflating, so binding
        // is never assigned and nothing that reads it may run on that path.
        if (appStartUpRepository.isInitialized()) {
            binding = ActivityCheckoutBinding.inflate(layoutInflater)
            setContentView(binding.root)
            // A missing extra, or one that is not a PaymentType, reaches setup as null.
            viewModel.setup(paymentType = intent.getSerializableExtra(EXTRA_PAYMENT_TYPE) as? PaymentType)
            // Observers are attached after binding is assigned, because several of them write to
            // binding.submitOrder as soon as a value is delivered.
            setupObservers()
            setupView()
            setupListeners()
        } else {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a RESULT_OK from the processing screen closes checkout with OK. Every other pair
        // goes to the view model, for example a cancelled processing run, or requestCode 1052 with
        // RESULT_OK after a shipping address edit.
        if (resultCode == Activity.RESULT_OK && requestCode == CHECKOUT_REQUEST_PROCESSING_ACTIVITY) {
            this.setResult(Activity.RESULT_OK)
            finish()
        } else {
            viewModel.onActivityResult(requestCode, resultCode)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(co.belvirex.app.checkout.R.menu.menu_checkout, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The item is looked up again on each prepare pass, and the rewards view is reattached, so
        // a rebuilt menu still shows the current state.
        chooseRewardsMenuItem = menu?.findItem(co.belvirex.app.checkout.R.id.chooseReward)
        setupRewardsMenuItem()

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onDestroy() {
        viewModel.clear()
        super.onDestroy()
    }

    /**
     * Adapter setup.
     * Sets up the toolbar and the submit button tint.
     */
    private fun setupView() {
        binding.checkoutRecyclerView.adapter = adapter
        setupToolbar(binding.toolbar)
        // The button starts out gray; submitCheckoutObservable recolors it once the view model
        // reports whether submission is allowed.
        binding.submitOrder.updateRippleTint(ContextCompat.getColor(this, R.color.light_gray))
    }

    /**
     * Sets up all of the observers.
     */
    private fun setupObservers() {
        setupObserver(viewModel.submitButtonLabelLiveData to ::submitButtonLabelObserver)
        setupObserver(viewModel.checkoutItemsLiveData to ::checkoutItemsObserver)
        setupObserver(viewModel.submitCheckoutEnabledLiveData to ::submitCheckoutObservable)
        setupObserver(viewModel.showWebCheckoutLiveEvent to ::showWebViewActivity)
        setupObserver(viewModel.startProcessingLiveEvent to ::processingObserver)
        setupObserver(viewModel.errorLiveEvent to ::errorObserver)
        setupObserver(viewModel.shippingErrorLiveEvent to ::shippingErrorObserver)
        setupObserver(viewModel.shouldShowMyRewardsButton to ::showMyRewardsButtonObserver)
        setupObserver(viewModel.showBelvirexErrorLiveEvent to ::showBelvirexErrorObserver)
        setupObserver(viewModel.checkoutLoadingLiveData to ::checkoutLoadingStateObserver)
        // The single-event observers are wired to handlers that take no argument, such as finish.
        setupSingleEventObserver(viewModel.showSignInLiveEvent to ::showSignInObserver)
        setupSingleEventObserver(viewModel.shouldFinishActivity to ::finish)
        setupSingleEventObserver(viewModel.shouldFinishActivityWithResult to ::finishWithResult)
        setupSingleEventObserver(viewModel.showShippingAddressLiveEvent to ::showShippingAddress)
        setupSingleEventObserver(viewModel.currencyChangedLiveEvent to ::currencyChangedObserver)
        setupSingleEventObserver(viewModel.openShippingMethodsBottomSheetLiveEvent to ::openShippingMethodsBottomSheetObserver)
    }

    internal fun checkoutLoadingStateObserver(checkoutLoadingState: CheckoutLoadingState) {
        // Only Loading shows the dialog, and both Complete and Failed dismiss it. Any other state
        // leaves the dialog as it is.
        when (checkoutLoadingState) {
            is CheckoutLoadingState.Loading -> {
                loadingObserver(true)
            }
            is CheckoutLoadingState.Complete, is CheckoutLoadingState.Failed -> {
                loadingObserver(false)
            }
            else -> {
                // Do nothing
            }
        }
    }

    private fun setupListeners() {
        binding.submitOrder.setSafeOnClickListener { viewModel.submitClicked() }
    }

    /**
     * Shows or dismisses the loading dialog depending on the provided boolean.
     */
    private fun loadingObserver(isLoading: Boolean) {
        if (isLoading) showLoadingDialog() else dismissLoadingDialog()
    }

    internal fun errorObserver(@StringRes errorMessageId: Int) {
        DialogHelper.showErrorDialog(this, errorMessageId)
    }

    internal fun showBelvirexErrorObserver(error: BelvirexError) {
        showErrorSnackbar(error)
    }

    internal fun shippingErrorObserver(shippingFieldValidation: ShippingFieldValidation.Invalid) {
        // A product that cannot ship to the country gets a dialog the user cannot dismiss,
        // offering only two ways out: change the cart or change the address. A store that cannot
        // ship gets a dismissible notice. Other invalid kinds show nothing here.
        when (shippingFieldValidation) {
            is ShippingFieldValidation.Invalid.ProductDoesNotShipToCountry -> {
                DialogHelper.showAlertDialog(
                    context = this,
                    title = getString(R.string.common_error_title),
                    description = getString(shippingFieldValidation.errorMessageRes),
                    firstButtonText = R.string.checkout_update_shopping_cart,
                    secondButtonText = R.string.checkout_update_shipping_address,
                    firstClickListener = viewModel::onUpdateCartClicked,
                    secondClickListener = UpdateShippingAddressClickAction(viewModel),
                    cancelable = false
                )
            }
            is ShippingFieldValidation.Invalid.StoreDoesNotShipToCountry -> {
                DialogHelper.showAlertDialog(
                    context = this,
                    title = getString(R.string.common_error_title),
                    description = getString(shippingFieldValidation.errorMessageRes),
                    cancelable = true
                )
            }
            else -> {
                // Nothing...
            }
        }
    }

    internal fun showMyRewardsButtonObserver(shouldShowMyRewardsButton: Boolean) {
        // The action view is built only the first time the button should be shown. A false value
        // before that leaves it null.
        if (shouldShowMyRewardsButton && rewardsBalanceActionView == null) setupRewardsView()

        // Set even when no view exists, so a later onPrepareOptionsMenu hides the menu item.
        isRewardsMenuItemVisible = shouldShowMyRewardsButton

        rewardsBalanceActionView?.let {
            it.setVisible(shouldShowMyRewardsButton)

            isRewardsMenuItemVisible = shouldShowMyRewardsButton
            setupRewardsMenuItem()

            // The balance and highlight observers are registered here rather than in
            // setupObservers because they write to the action view, which exists only from this
            // point.
            setupObserver(viewModel.rewardsBalanceLiveData to ::rewardsBalanceObserver)
            setupObserver(viewModel.showLoyaltyDotHighlightLiveData to ::showLoyaltyDotHighlightObserver)
        }
    }

    internal fun submitButtonLabelObserver(@StringRes labelStringId: Int) {
        binding.submitOrder.text = getString(labelStringId)
    }

    internal fun checkoutItemsObserver(checkoutItems: List<CheckoutItem>) {
        adapter.items = checkoutItems
    }

    internal fun openShippingMethodsBottomSheetObserver() {
        // A fresh dialog is created for each event and is tagged by its class tag from LogHelper.
        ShippingMethodBottomSheetDialog().also {
            it.isCancelable = true
            it.show(supportFragmentManager, LogHelper.getTAG(it))
        }
    }

    /**
     * Enables / disables the submit button depending on the provided boolean.
     * If the button is enabled, also sets the button color to green.
     * If the button is disabled, also sets the button color to light gray.
     */
    internal fun submitCheckoutObservable(isEnabled: Boolean) {
        binding.submitOrder.let {
            it.isEnabled = isEnabled
            // Green when enabled and light gray when disabled; the same gray is used in setupView
            // for the initial state.
            val buttonColorRes = if (isEnabled) R.color.green else R.color.light_gray

            it.updateRippleTint(color = ContextCompat.getColor(this@CheckoutActivity, buttonColorRes))
        }
    }

    /**
     * Shows the Web Checkout view.
     */
    internal fun showWebViewActivity(webCheckout: CheckoutNavigation.WebCheckout) {
        // The outcome returns under REQUEST_WEB_CHECKOUT and is forwarded to the view model in
        // onActivityResult.
        startActivityForResult(
            CheckoutNavigator.getWebCheckoutIntent(
                context = this,
                checkoutUrl = webCheckout.url,
                headers = webCheckout.headers,
                paymentType = webCheckout.paymentType
            ),
            REQUEST_WEB_CHECKOUT,
            ActivityOptions.makeSceneTransitionAnimation(this@CheckoutActivity).toBundle()
        )
    }

    internal fun processingObserver(paymentType: PaymentType) {
        showProcessingScreen(paymentType)
    }

    /**
     * Starts the Processing view.
     */
    private fun showProcessingScreen(paymentType: PaymentType) {
        val intent = Intent(this, ProcessingActivity::class.java)
        // Uses the same extra key that this activity reads in onCreate.
        intent.putExtra(EXTRA_PAYMENT_TYPE, paymentType)
        // A RESULT_OK under this request code finishes checkout with RESULT_OK; see
        // onActivityResult.
        startActivityForResult(intent, CHECKOUT_REQUEST_PROCESSING_ACTIVITY)
    }

    /**
     * Opens the sign in screen.
     */
    internal fun showSignInObserver() {
        UserAuthenticationNavigator.openLoginForResult(this, REQUEST_SIGN_IN, AccountCreateSource.checkout_sign_in)
    }

    internal fun rewardsBalanceObserver(rewardsBalance: Int?) {
        // A null balance is ignored, so the view keeps the last balance it was given.
        rewardsBalance.takeIf { it != null }?.let { rewardsBalanceActionView?.setBalance(it) }
    }

    internal fun showLoyaltyDotHighlightObserver(showLoyaltyDotHighlight: Boolean?) {
        // A null value counts as false and clears the highlight.
        rewardsBalanceActionView?.isShowingHighlight = showLoyaltyDotHighlight.orFalse()
    }

    private fun setupRewardsMenuItem() {
        // Both calls do nothing until onPrepareOptionsMenu has found the item. That is why
        // onPrepareOptionsMenu calls this method again.
        chooseRewardsMenuItem?.actionView = rewardsBalanceActionView
        chooseRewardsMenuItem?.setVisible(isRewardsMenuItemVisible)
    }

    private fun setupRewardsView() {
        rewardsBalanceActionView = RewardsBalanceActionView(this).apply {
            // A view that has just been constructed has not been laid out yet, so the deferred
            // branch below normally runs and the click listener is attached after the first
            // layout.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                setOnClickListener { showMyRewardsDialog() }
            } else {
                // View isn't laid out yet, wait until it is
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first, so later layout passes do not attach
                        // the click handler again.
                        v.removeOnLayoutChangeListener(this)
                        this@apply.setOnClickListener { showMyRewardsDialog() }
                    }
                })
            }
        }
    }

    // region Session Listener
    override fun signInClick() = viewModel.signInClicked()
    // endregion

    // region Credit Card Listener
    override fun paymentClick() {
        // Like the other section taps, the result comes back through onActivityResult to the view
        // model under its own request code.
        startActivityForResult(Intent(this, CreditCardActivity::class.java), REQUEST_ADD_CREDIT_CARD)
    }
    // endregion

    // region Summary Listener
    override fun billingAddressClick() {
        startActivityForResult(AddressableActivities.BILLING_ADDRESS_ACTIVITY.getIntentFor(packageName), REQUEST_BILLING_ADDRESS)
    }

    override fun notesClicked() {
        startActivityForResult(Intent(this, NotesActivity::class.java), REQUEST_NOTES)
    }
    // endregion

    // region Shipping Listener
    override fun shippingAddressClicked() = showShippingAddress()

    /**
     * Reached both from a tap on the shipping section and from the view model's
     * showShippingAddressLiveEvent.
     */
    internal fun showShippingAddress() {
        startActivityForResult(AddressableActivities.SHIPPING_ADDRESS_ACTIVITY.getIntentFor(packageName), REQUEST_SHIPPING_ADDRESS)
    }

    /**
     * The view model decides whether to open the sheet and signals back through
     * openShippingMethodsBottomSheetLiveEvent.
     */
    override fun shippingMethodClicked() = viewModel.openShippingMethodsBottomSheet()
    // endregion

    internal fun finishWithResult() {
        // Reports success to the screen that started checkout before closing.
        this.setResult(Activity.RESULT_OK)
        finish()
    }

    internal fun currencyChangedObserver() {
        // The dialog cannot be dismissed by tapping outside it.
        DialogHelper.showAlertDialog(
            this,
            getString(R.string.common_dialog_title_currency_updated),
            getString(R.string.common_dialog_text_currency_updated),
            cancelable = false
        )
    }

    // region Selected Store Listener
    override fun selectedStoreClicked() {
        // The chosen store returns under REQUEST_STORE_PICKUP and is handled by the view model.
        startActivityForResult(AddressableActivities.STORE_LOCATOR_ACTIVITY.getIntentFor(packageName), REQUEST_STORE_PICKUP)
    }
    // endregion

    private fun showMyRewardsDialog() {
        // Skips the show when a fragment with this tag is already present, so repeated taps never
        // show the shared fragment instance twice.
        if (supportFragmentManager.findFragmentByTag(dialogFragmentTag) == null) {
            myRewardsDialogFragment.show(supportFragmentManager, dialogFragmentTag)
        }
    }

    override fun onRewardApplied() {
        // Called back after a reward is applied; the view model then updates the checkout.
        viewModel.onRewardApplied()
    }

    private companion object {

        /**
         * Key shared by the intent that opens this screen and the intent built for
         * ProcessingActivity.
         */
        const val EXTRA_PAYMENT_TYPE = "paymentType"

        /**
         * Every request code is distinct, so onActivityResult and the view model can tell the
         * results apart. Only CHECKOUT_REQUEST_PROCESSING_ACTIVITY is handled in the activity
         * itself.
         */
        const val REQUEST_ADD_CREDIT_CARD = 1050
        const val REQUEST_NOTES = 1051
        const val REQUEST_SHIPPING_ADDRESS = 1052
        const val REQUEST_BILLING_ADDRESS = 1053
        const val REQUEST_WEB_CHECKOUT = 1054
        const val CHECKOUT_REQUEST_PROCESSING_ACTIVITY = 1055
        const val REQUEST_STORE_PICKUP = 45
        const val REQUEST_SIGN_IN = 44
    }
}
