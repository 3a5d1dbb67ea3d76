/*
 * Shows a loyalty rewards screen that draws whatever state MyRewardsViewModel publishes. That
 * state includes a balance card picked for the loyalty provider, a share-with-friends section,
 * links for ways to earn extra and a "setting up" placeholder. User actions (pull to refresh,
 * share tap, info menu item) go to the view model, which answers through the observed live data.
 * URLs it emits open in a web view activity. After a login started at the view model's request
 * succeeds, the activity asks the view model to wait for the loyalty account setup.
 */
package co.belvirex.app.loyalty.modules.myrewards

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.annotation.StringRes
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.loyalty.R
import co.belvirex.app.loyalty.databinding.ActivityMyRewardsBinding
import co.belvirex.app.loyalty.models.loyalty.loyaltylion.LoyaltyLion
import co.belvirex.app.loyalty.models.loyalty.smile.LoyaltySmile
import co.belvirex.app.loyalty.models.loyalty.swell.LoyaltySwell
import co.belvirex.app.loyalty.utils.customviews.balance.BaseLoyaltyBalanceView
import co.belvirex.app.loyalty.utils.customviews.balance.LoyaltyLionBalanceView
import co.belvirex.app.loyalty.utils.customviews.balance.LoyaltySmileBalanceView
import co.belvirex.app.loyalty.utils.customviews.balance.LoyaltySwellBalanceView
import co.belvirex.app.loyalty.utils.pokos.LoyaltyBalanceData
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commonui.extensions.activity.share
import co.belvirex.commondomain.models.WayToEarnExtra

class MyRewardsActivity : BaseToolbarActivity() {

    private val viewModel: MyRewardsViewModel by viewModels { BelvirexBaseApplication.instance.loyaltyFeature.viewModelFactory() }
    /**
     * Keeps the latest info-button visibility from the view model, because that value can arrive
     * before onPrepareOptionsMenu has found the menu item; onPrepareOptionsMenu applies it later.
     */
    private var showInfoButton: Boolean = false
    /**
     * Null until onPrepareOptionsMenu runs, so showInfoButtonObserver uses a safe call and relies
     * on showInfoButton for updates that come earlier.
     */
    private var infoMenuItem: MenuItem? = null
    private lateinit var binding: ActivityMyRewardsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMyRewardsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // binding must be assigned before setupView and registerObservers, because both read it
        // and the lateinit property would throw if it were not yet set.
        setupView()
        registerObservers()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_my_rewards, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The item is looked up again on every prepare so the reference matches the current menu,
        // and then the stored visibility is applied.
        infoMenuItem = menu?.findItem(R.id.rewardsInfo)
        infoMenuItem?.isVisible = showInfoButton

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The base result is ignored; the when below alone decides whether the selection counts as
        // handled.
        super.onOptionsItemSelected(item)
        return when (item.itemId) {
            android.R.id.home -> {
                onHomeClicked()
                true
            }
            R.id.rewardsInfo -> {
                viewModel.onInfoClicked()
                true
            }
            else -> false
        }
    }

    /**
     * Runs after the login started by showLoginUserObserver succeeds, and hands control back to
     * the view model to wait for account setup.
     */
    override fun onUserLoginSuccess() {
        viewModel.awaitLoyaltyAccountSetup()
    }

    private fun setupView() {
        // The title resource comes from the app module's R, not the loyalty module's R imported
        // above.
        setupToolbar(binding.toolbar, co.belvirex.app.R.string.loyalty_my_rewards_all_caps)

        binding.shareWithFriendsView.setShareClickCallback {
            viewModel.onShareClicked()
        }

        binding.swipeRefresh.setOnRefreshListener { viewModel.swipeRefreshTriggered() }
    }

    private fun registerObservers() {
        // The loading state drives the refresh spinner directly, so the spinner also shows for
        // loads the user did not start by pulling.
        setupObserver(viewModel.loadingLiveData to binding.swipeRefresh::setRefreshing)
        setupObserver(viewModel.showGenericErrorLiveEvent to ::showErrorObserver)
        setupObserver(viewModel.showSettingUpLiveData to ::showSettingUpObserver)
        setupObserver(viewModel.showInfoButtonLiveEvent to ::showInfoButtonObserver)
        setupObserver(viewModel.showInfoScreenLiveEvent to ::showInfoObserver)
        setupObserver(viewModel.loyaltyBalanceDataLiveData to ::loyaltyBalanceDataObserver)
        setupObserver(viewModel.showShareSectionLiveData to ::shareWithFriendsViewObserver)
        setupObserver(viewModel.shareDescriptionLiveData to binding.shareWithFriendsView::setShareDescription)
        setupObserver(viewModel.shareReferralTextLiveEvent to ::shareReferralTextObserver)
        setupObserver(viewModel.showWaysToEarnExtraLiveData to ::showWaysToEarnExtraObserver)
        setupObserver(viewModel.waysToEarnExtraLiveData to ::waysToEarnExtraObserver)

        // The login request is the only one registered with setupSingleEventObserver; all the
        // others use setupObserver.
        setupSingleEventObserver(viewModel.showLoginUserLiveData to ::showLoginUserObserver)
    }

    private fun shareWithFriendsViewObserver(isVisible: Boolean) {
        binding.shareWithFriendsView.setVisible(isVisible)
    }

    private fun showErrorObserver(@StringRes res: Int) {
        // The dialog's callback finishes the activity, so a generic error closes the whole rewards
        // screen.
        DialogHelper.showErrorDialog(this, res) { finish() }
    }

    private fun showSettingUpObserver(show: Boolean) {
        // The setting-up text and the refresh layout are mutually exclusive: when show is true,
        // the text appears and the content area is hidden.
        binding.settingUpTextView.setVisible(show)
        binding.swipeRefresh.setVisible(!show)
    }

    private fun showInfoButtonObserver(show: Boolean) {
        showInfoButton = show
        // If the menu already exists, this updates it at once; otherwise the stored flag is picked
        // up in onPrepareOptionsMenu.
        infoMenuItem?.isVisible = show
    }

    private fun showLoginUserObserver() {
        launchLoginActivityForResult()
    }

    private fun loyaltyBalanceDataObserver(loyaltyBalanceData: LoyaltyBalanceData) {
        // The balance view subclass is chosen by the runtime type of loyalty. The Smile view gets
        // no slider flags. An unknown provider gives null and leaves the current balance view in
        // place.
        val view: BaseLoyaltyBalanceView? = when (loyaltyBalanceData.loyalty) {
            is LoyaltySmile -> {
                LoyaltySmileBalanceView(this).apply {
                    bind(
                        loyaltySmile = loyaltyBalanceData.loyalty as LoyaltySmile,
                        bannerUrl = loyaltyBalanceData.bannerUrl,
                        headerText = loyaltyBalanceData.headerText,
                        pointTierNaming = loyaltyBalanceData.pointTierNaming
                    )
                }
            }
            is LoyaltySwell -> {
                LoyaltySwellBalanceView(this).apply {
                    bind(
                        loyaltySwell = loyaltyBalanceData.loyalty as LoyaltySwell,
                        bannerUrl = loyaltyBalanceData.bannerUrl,
                        headerText = loyaltyBalanceData.headerText,
                        pointTierNaming = loyaltyBalanceData.pointTierNaming,
                        isTierPointsSliderVisible = loyaltyBalanceData.isTierPointsSliderVisible,
                        isTierPointsSliderTextVisible = loyaltyBalanceData.isTierPointsSliderTextVisible
                    )
                }
            }
            is LoyaltyLion -> {
                LoyaltyLionBalanceView(this).apply {
                    bind(
                        loyaltyLion = loyaltyBalanceData.loyalty as LoyaltyLion,
                        bannerUrl = loyaltyBalanceData.bannerUrl,
                        headerText = loyaltyBalanceData.headerText,
                        pointTierNaming = loyaltyBalanceData.pointTierNaming,
                        isTierPointsSliderVisible = loyaltyBalanceData.isTierPointsSliderVisible,
                        isTierPointsSliderTextVisible = loyaltyBalanceData.isTierPointsSliderTextVisible
                    )
                }
            }
            else -> null
        }

        // Clearing the container first replaces the old card, so each new emission (for example
        // after a refresh) shows exactly one balance view instead of stacking them.
        view?.let {
            binding.balanceSectionContainer.removeAllViews()
            binding.balanceSectionContainer.addView(it)
        }
    }

    private fun showWaysToEarnExtraObserver(show: Boolean) {
        binding.waysToEarnExtraView.setVisible(show)
    }

    private fun waysToEarnExtraObserver(waysToEarnExtra: List<WayToEarnExtra>) {
        // A tap on an entry hands its URL string to the shared web view opener.
        binding.waysToEarnExtraView.setWaysToEarnExtra(waysToEarnExtra) { openWebViewActivity(it) }
    }

    private fun shareReferralTextObserver(text: String) {
        share(text)
    }

    private fun showInfoObserver(url: String) {
        openWebViewActivity(url)
    }

    private fun openWebViewActivity(url: String) {
        // Both the info screen and the ways-to-earn-extra links open through this one call, with
        // the same third argument.
        WebViewNavigator.openWebViewActivity(this, url, "")
    }
}
