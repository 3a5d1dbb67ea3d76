/*
 * Lists a subscription's addresses and lets the user pick, add or edit one, then save. The
 * activity draws view model state and passes user actions to the view model. onCreate builds the
 * views and observers, then hands the intent's subscription to setup. Row taps and the add and
 * save buttons call the view model directly. Add and edit open another screen for a result, and
 * every returned result is passed to viewModel.onActivityResult.
 */
package co.belvirex.app.subscriptions.modules.addresses

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.subscriptions.databinding.ActivityAddressesBinding
import co.belvirex.app.subscriptions.utils.adapters.AddressesAdapter
import co.belvirex.app.subscriptions.utils.listeners.AddressListener
import co.belvirex.app.subscriptions.utils.pokos.AddressItem
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commonandroid.extensions.strings.getAsColor
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commondomain.commerce.BelvirexAddress
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.extensions.activity.showSuccessSnackbar
import co.belvirex.commonui.pokos.BelvirexError

class AddressesActivity : BaseModalActivity(), AddressListener {

    private lateinit var binding: ActivityAddressesBinding
    /**
     * Lazy, so the provider is first asked when setupObservers reads a LiveData, after the
     * activity is created.
     */
    private val viewModel: AddressesViewModel by lazy {
        ViewModelProvider(this)[AddressesViewModel::class.java]
    }

    /**
     * Built when the activity is constructed, with the activity as listener, so row taps come back
     * through onAddressClicked and onEditAddressClicked.
     */
    private val adapter = AddressesAdapter(addressListener = this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Views and observers are set up before setup is called, so the lateinit binding is
        // initialised before any observer touches it.
        setupView()

        // A missing extra, or a Parcelable that is not a Subscription, becomes null through the
        // safe cast, and setup receives null.
        val subscription = intent.getParcelableExtra<Parcelable>("subscription")

        viewModel.setup(subscription as? Subscription)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for any request code and result code, including a cancelled screen; requestCode,
        // resultCode and data are not read here.
        viewModel.onActivityResult()
    }

    private fun setupView() {
        binding = ActivityAddressesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(binding.toolbar, R.string.subscriptions_select_address)
        // Tints the add button only if each step of the chain gives a value; otherwise the
        // layout's own tint stays.
        ThemesRepository.getThemeColors()?.colorSecondary?.getAsColor()?.let {
            binding.addNewAddressButton.backgroundTintList = ColorStateList.valueOf(it)
        }
        setupObservers()
        setupAdapters()
        setupClickListeners()
    }

    private fun setupObservers() {
        setupObserver(viewModel.loadingLiveData to ::loadingObserver)
        setupObserver(viewModel.addressItemsLiveData to ::addressItemsObserver)
        setupObserver(viewModel.showSaveLiveData to ::showSaveObserver)
        setupObserver(viewModel.showBelvirexErrorLiveEvent to ::showBelvirexErrorObserver)
        setupObserver(viewModel.showNewAddressLiveEvent to ::showNewAddressObserver)
        // This handler takes no value and is attached with setupSingleEventObserver, unlike the
        // other observers.
        setupSingleEventObserver(
            viewModel.showSubscriptionUpdatedLiveEvent to ::showSubscriptionUpdatedObserver
        )
    }

    private fun setupAdapters() {
        binding.recyclerView.adapter = adapter
    }

    private fun setupClickListeners() {
        binding.addNewAddressButton.setSafeOnClickListener {
            viewModel.addNewAddressClicked()
        }

        binding.saveButton.setSafeOnClickListener { viewModel.saveClicked() }
    }

    private fun loadingObserver(isLoading: Boolean) {
        binding.progressIndicator.setVisible(isLoading)
    }

    private fun addressItemsObserver(items: List<AddressItem>) {
        adapter.setItems(items)
    }

    private fun showSaveObserver(shouldShow: Boolean) {
        binding.saveButtonCard.setVisible(shouldShow)
    }

    private fun showNewAddressObserver(subscriptionId: Int) {
        // Add and edit both use request code 1062, and onActivityResult does not check the code,
        // so their results are handled the same way.
        startActivityForResult(
            AddressableActivities.CREATE_SUBSCRIPTION_ADDRESS_ACTIVITY
                .getIntentFor(packageName).apply {
                    putExtra("subscription_id", subscriptionId)
                }, 1062
        )
    }

    private fun showSubscriptionUpdatedObserver() {
        showSuccessSnackbar(R.string.subscriptions_updated_message)
    }

    private fun showBelvirexErrorObserver(error: BelvirexError) {
        showErrorSnackbar(error)
    }

    /**
     * Only passes the selection on; the save card's visibility comes back through
     * showSaveLiveData.
     */
    override fun onAddressClicked(address: BelvirexAddress) {
        viewModel.addressSelected(address)
    }

    override fun onEditAddressClicked(address: BelvirexAddress) {
        startActivityForResult(
            AddressableActivities.EDIT_SUBSCRIPTION_ADDRESS_ACTIVITY
                .getIntentFor(packageName).apply {
                    putExtra("address_id", address.id)
                }, 1062
        )
    }
}
