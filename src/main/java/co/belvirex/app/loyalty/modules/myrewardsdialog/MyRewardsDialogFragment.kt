/*
 * A full-width dialog that lists rewards the user can buy and rewards not yet claimed, with the
 * point balance in the toolbar and a button to apply the chosen reward. An activity-scoped view
 * model drives all of it. onViewCreated builds the view, then subscribes to the view model's live
 * data. Those updates fill both adapters, switch the loading, empty and error states, and refresh
 * the balance. Row taps come back through the two click-listener interfaces as positions, which go
 * straight to the view model.
 */
package co.belvirex.app.loyalty.modules.myrewardsdialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.loyalty.R
import co.belvirex.app.loyalty.databinding.DialogFragmentMyRewardsBinding
import co.belvirex.app.loyalty.utils.adapters.PurchasableRewardAdapter
import co.belvirex.app.loyalty.utils.adapters.UnclaimedRewardAdapter
import co.belvirex.app.loyalty.utils.listeners.PurchasableRewardClickListener
import co.belvirex.app.loyalty.utils.listeners.UnclaimedRewardClickListener
import co.belvirex.app.models.loyalty.PurchasableRewardItem
import co.belvirex.app.modules.base.BaseDialogFragment
import co.belvirex.app.utils.customviews.RewardsBalanceActionView
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.listeners.RewardApplicationListener
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commonandroid.extensions.strings.getAsColor
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setWidthToMatchParent
import co.belvirex.commonandroid.setupNullableObserver
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.showAtTheTop
import co.belvirex.commondomain.enums.rewardtypes.RewardSelectionStateType

class MyRewardsDialogFragment : BaseDialogFragment<DialogFragmentMyRewardsBinding>(), PurchasableRewardClickListener,
    UnclaimedRewardClickListener {

    /**
     * The view model is owned by the hosting activity, not this fragment, so its state survives
     * the dialog being dismissed and recreated. It is also shared with anything else in the
     * activity that requests the same type.
     */
    private val viewModel: MyRewardsDialogViewModel by viewModels(
        ownerProducer = { activity as AppCompatActivity },
        factoryProducer = { BelvirexBaseApplication.instance.loyaltyFeature.viewModelFactory() }
    )
    /**
     * Both adapters are created with the fragment and live as long as it does, which can be longer
     * than the view; onDestroyView detaches them for that reason.
     */
    private val purchasableRewardAdapter = PurchasableRewardAdapter(this)
    private val unclaimedRewardAdapter = UnclaimedRewardAdapter(this)
    /**
     * This is lazy because requireContext throws before the fragment is attached. It is first
     * created in setupToolbarMenu, and that same instance is reused if the view is rebuilt.
     */
    private val rewardsBalanceActionView by lazy { RewardsBalanceActionView(requireContext()) }

    override fun getTheme(): Int = co.belvirex.app.R.style.NoMarginsDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogFragmentMyRewardsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        registerObservers()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The animation style is set on the dialog's window, so it only takes effect when a dialog
        // and window exist; otherwise the safe calls skip it.
        dialog?.window?.attributes?.windowAnimations = co.belvirex.app.R.style.DialogAnimation
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is only passed on when it implements the interface; otherwise the view model's
        // listener is left unchanged.
        if (context is RewardApplicationListener) viewModel.rewardApplicationListener = context
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the width is reapplied each time the dialog becomes visible
        // again.
        dialog?.setWidthToMatchParent()
    }

    override fun onDestroyView() {
        // Clearing the adapters first keeps the long-lived adapters from holding on to recycler
        // views from a destroyed view tree.
        binding.purchasableRewardsRecyclerView.adapter = null
        binding.unclaimedRewardsRecyclerView.adapter = null
        super.onDestroyView()
    }

    private fun setupView() {
        setupStatusBarColor()
        setupToolbar()
        setupClickListeners()
        setupRecyclerViews()
        setupAppliedRewardBanner()
        // Positioning happens last, after the content and theme colours are set up.
        dialog?.showAtTheTop()
    }

    private fun registerObservers() {
        setupObserver(viewModel.loadingLiveData to ::showLoadingObserver)
        setupObserver(viewModel.showGenericErrorLiveEvent to ::showGenericErrorObserver)
        setupObserver(viewModel.showErrorLiveEvent to ::showErrorObserver)
        setupObserver(viewModel.showErrorAndDismissLiveEvent to ::showErrorAndDismissObserver)
        setupObserver(viewModel.showEmptyStateLiveData to ::showEmptyStateObserver)
        // The banner URL uses the nullable observer because the view model may emit null, which is
        // handed to the image view as-is.
        setupNullableObserver(viewModel.bannerImageUrlLiveData to ::bannerImageUrlObserver)
        setupObserver(viewModel.balanceLiveData to ::balanceObserver)
        setupObserver(viewModel.isApplyButtonEnabledLiveData to binding.applyRewardButton::setEnabled)
        setupObserver(viewModel.appliedRewardBannerLiveData to binding.appliedRewardTextView::setText)
        setupObserver(viewModel.purchasableRewardsLiveData to ::purchasableRewardsObserver)
        setupObserver(viewModel.unclaimedRewardsLiveData to unclaimedRewardAdapter::bind)
        setupObserver(viewModel.showUnclaimedRewardsLiveData to ::showUnclaimedRewardsObserver)
        setupObserver(viewModel.updatedRewardsAtLiveEvent to purchasableRewardAdapter::update)
        setupObserver(viewModel.updatedUnclaimedRewardsAtLiveEvent to unclaimedRewardAdapter::update)
        // Dismissal is a single event, so the dialog is not dismissed again when the observer
        // re-subscribes.
        setupSingleEventObserver(viewModel.dismissLiveEvent to ::dismissObserver)
        setupObserver(viewModel.showDotHighlightLiveData to rewardsBalanceActionView::isShowingHighlight)
    }

    private fun showUnclaimedRewardsObserver(showUnclaimedRewards: Boolean) {
        binding.unclaimedRewardsLayout.setVisible(showUnclaimedRewards)
    }

    private fun showLoadingObserver(isLoading: Boolean) {
        binding.progressIndicator.setVisible(isLoading)
    }

    private fun showGenericErrorObserver(errorMessageResourceId: Int) {
        DialogHelper.showErrorDialog(requireActivity(), errorMessageResourceId)
    }

    private fun showErrorObserver(errorMessage: String) {
        DialogHelper.showErrorDialog(requireActivity(), errorMessage)
    }

    private fun showErrorAndDismissObserver(errorMessageResourceId: Int) {
        DialogHelper.showErrorDialog(requireActivity(), errorMessageResourceId, onDismiss = { dismiss() })
    }

    private fun setupToolbar() {
        binding.toolbar.title = getString(co.belvirex.app.R.string.loyalty_my_rewards_all_caps)
        setupToolbarCloseButton()
        setupToolbarMenu()
    }

    private fun setupToolbarCloseButton() {
        binding.toolbar.navigationIcon = ContextCompat.getDrawable(requireContext(), co.belvirex.app.R.drawable.ic_close)
        binding.toolbar.setNavigationOnClickListener { dismiss() }
    }

    private fun setupToolbarMenu() {
        binding.toolbar.inflateMenu(R.menu.menu_my_reward_dialog)
        // The balance view is placed as the action view of the chooseReward item, so it must exist
        // before balanceObserver and the highlight observer update it.
        binding.toolbar.menu.findItem(R.id.chooseReward).actionView = rewardsBalanceActionView
    }

    private fun setupClickListeners() {
        binding.applyRewardButton.setSafeOnClickListener { viewModel.onApplyRewardClicked() }
    }

    private fun setupStatusBarColor() {
        // If there are no theme colours, or no primary colour, the method returns early and the
        // window keeps its default status bar colour.
        val colorPrimary = ThemesRepository.getThemeColors()?.colorPrimary?.getAsColor() ?: return

        dialog?.window?.apply {
            // The system bar background flag is needed for the window to draw the status bar
            // colour set on the next line.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = colorPrimary
        }
    }

    private fun setupRecyclerViews() {
        binding.purchasableRewardsRecyclerView.adapter = purchasableRewardAdapter
        binding.unclaimedRewardsRecyclerView.adapter = unclaimedRewardAdapter
    }

    private fun setupAppliedRewardBanner() {
        // With no secondary theme colour, the banner keeps whatever background its layout gives
        // it.
        val colorSecondary = ThemesRepository.getThemeColors()?.colorSecondary?.getAsColor() ?: return

        binding.appliedDiscountBannerLayout.setBackgroundColor(colorSecondary)
    }

    private fun showEmptyStateObserver(isVisible: Boolean) {
        // The empty state and the content are always shown opposite to each other, never both at
        // once.
        binding.emptyStateView.setVisible(isVisible)
        binding.contentLayout.setVisible(!isVisible)
    }

    private fun bannerImageUrlObserver(bannerImageUrl: String?) {
        binding.cardImageView.setUrl(bannerImageUrl)
    }

    private fun balanceObserver(balance: Int?) {
        // A null balance leaves both the text and the toolbar balance as they were.
        balance?.let {
            // The count both picks the plural form and fills the format argument. For example, a
            // balance of 1 uses the singular form with 1 inserted, and a balance of 5 uses the
            // plural form with 5. The result is then parsed as HTML.
            binding.yourBalanceTextView.text = HtmlCompat.fromHtml(
                resources.getQuantityString(
                    co.belvirex.app.R.plurals.loyalty_your_balance,
                    it,
                    it
                ),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            rewardsBalanceActionView.setBalance(it)
        }
    }

    private fun purchasableRewardsObserver(purchasableRewards: List<PurchasableRewardItem>) {
        purchasableRewardAdapter.bind(purchasableRewards)

        // After binding, the list scrolls to the first selected reward. For example, with the
        // selected item at index 3 it scrolls to position 3. When nothing is selected,
        // indexOfFirst returns -1, that value is filtered out, and the list is not scrolled.
        purchasableRewards.indexOfFirst { it.selectionState == RewardSelectionStateType.SELECTED }
            .takeIf { it != -1 }
            ?.let { binding.purchasableRewardsRecyclerView.scrollToPosition(it) }
    }

    private fun dismissObserver() {
        dismiss()
    }

    /**
     * The adapter's position is forwarded unchanged; the view model resolves it against its own
     * list.
     */
    override fun onPurchasableRewardClicked(position: Int) {
        viewModel.onRewardClicked(position)
    }

    override fun onUnclaimedRewardClicked(position: Int) {
        viewModel.onUnclaimedRewardClicked(position)
    }

    companion object {
        /**
         * No arguments bundle is set; the dialog's data comes entirely from the activity-scoped
         * view model.
         */
        fun newInstance(): MyRewardsDialogFragment {
            return MyRewardsDialogFragment()
        }
    }
}
