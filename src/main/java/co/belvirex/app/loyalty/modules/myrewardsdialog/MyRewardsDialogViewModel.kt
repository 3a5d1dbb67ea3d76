/*
 * Drives a rewards dialog: once the loyalty account reports a non-null readiness value, it fetches
 * the points balance and reward list a single time. It then publishes purchasable items, unclaimed
 * items, a banner image and an applied-reward banner through LiveData. Selection across the two
 * lists is mutually exclusive: a click marks one item selected, clears the other list's selection,
 * and emits the changed row positions so the view can redraw only those rows. Applying then either
 * redeems a purchasable reward or applies an unclaimed one; success notifies the listener and
 * emits a dismiss event, and failures are mapped to error messages.
 */
package co.belvirex.app.loyalty.modules.myrewardsdialog

import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.loyalty.utils.exceptions.ApplyLoyaltyRewardException
import co.belvirex.app.models.loyalty.BaseSelectableRewardItem
import co.belvirex.app.models.loyalty.PurchasableRewardItem
import co.belvirex.app.models.loyalty.Reward
import co.belvirex.app.models.loyalty.UnclaimedRewardItem
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.listeners.RewardApplicationListener
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.commondomain.enums.rewardtypes.RewardSelectionStateType
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.utilities.extensions.kotlin.isNotNull
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class MyRewardsDialogViewModel @Inject constructor(
    private val loyaltyRepository: LoyaltyRepositoryInterface,
    private val resourceRepository: ResourceRepositoryInterface
) : BaseViewModel() {
    //region properties
    internal var hasAlreadyFetchedData = false

    val showEmptyStateLiveData = MediatorLiveData<Boolean>()
    val bannerImageUrlLiveData = MutableLiveData<String?>()
    val isApplyButtonEnabledLiveData = MutableLiveData<Boolean>()
    val appliedRewardBannerLiveData = MutableLiveData<CharSequence?>()
    val purchasableRewardsLiveData = MutableLiveData<List<PurchasableRewardItem>>()
    val unclaimedRewardsLiveData = MutableLiveData<List<UnclaimedRewardItem>>()
    val showUnclaimedRewardsLiveData = MutableLiveData<Boolean>()
    /**
     * Carries the purchasable-list positions whose selection state just changed, for example [5,
     * 2] when the selection moves from row 2 to row 5.
     */
    val updatedRewardsAtLiveEvent = SingleLiveEvent<List<Int>>()
    val updatedUnclaimedRewardsAtLiveEvent = SingleLiveEvent<List<Int>>()
    val dismissLiveEvent = SingleLiveEvent<Unit>()
    /**
     * Null balances from the repository flow are dropped, so observers only ever receive real
     * values.
     */
    val balanceLiveData = loyaltyRepository.pointsBalance.filterNotNull().asLiveData()
    val showDotHighlightLiveData = loyaltyRepository.hasRewardToApply.filterNotNull().asLiveData()

    // -1 marks that no reward is selected in a list
    private val defaultPosition = -1
    /**
     * After any click, at most one of these two positions differs from -1, because selecting in
     * one list resets the other list's position.
     */
    private var selectedRewardPosition = defaultPosition
    private var selectedUnclaimedRewardPosition = defaultPosition

    /**
     * Holds the reward of the last clicked row. It becomes null if that position is missing from
     * the list, and clearing the other list's selection leaves it unchanged.
     */
    private var selectedReward: Reward? = null
    var rewardApplicationListener: RewardApplicationListener? = null

    init {
         awaitLoyaltyAccountSetup()
    }

    //region events

    @Suppress("unused")
    /** We use the onRewardClicked and onUnclaimedRewardClicked methods because there could be unclaimed rewards AND there could be available rewards to redeem and they have both to be at the same time available for redemption */
    fun onRewardClicked(position: Int) {
        // Clicking the already selected row does nothing, so a row cannot be deselected by
        // clicking it again.
        if (position == selectedRewardPosition) return
        updatePurchasableRewardSelection(position)
        // The button is enabled even when the clicked position has no item; redeemReward then
        // finds selectedReward null and shows an error instead.
        isApplyButtonEnabledLiveData.value = true
    }

    @Suppress("unused")
    /** We use the onRewardClicked and onUnclaimedRewardClicked methods because there could be unclaimed rewards AND there could be available rewards to redeem and they have both to be at the same time available for redemption */
    fun onUnclaimedRewardClicked(position: Int) {
        if (position == selectedUnclaimedRewardPosition) return
        updateUnclaimedRewardSelection(position)
        isApplyButtonEnabledLiveData.value = true
    }

    @Suppress("unused")
    fun onApplyRewardClicked() {
        redeemReward()
    }

    //region private methods

    /** Subscribes to loyaltyRepository.isAccountReady in order to fetch all the redeem options & data whenever its value becomes not null */
    private fun awaitLoyaltyAccountSetup() {
        viewModelScope.launch {
            loyaltyRepository
                .isAccountReady()
                .filterNotNull()
                .distinctUntilChanged()
                .collect {
                    // Only the first readiness value starts a fetch. Later distinct values, such
                    // as a change from true to false, are ignored by this flag.
                    if (!hasAlreadyFetchedData) {
                        hasAlreadyFetchedData = true
                        fetchRedeemOptions()
                    }
                }
        }

        // Runs in its own coroutine because the collect above suspends until its flow completes,
        // so code placed after it would wait.
        viewModelScope.launch { loyaltyRepository.checkAccount() }
    }

    internal fun fetchRedeemOptions() {
        // The applied reward is read before the network call, so the banner and item states
        // reflect the reward applied when fetching began.
        val appliedReward = loyaltyRepository.getAppliedReward()

        showLoading()
        viewModelScope.launch {
            try {
                val (balance, allRewards) = loyaltyRepository.fetchRedeemOptions()
                // Loading is hidden on both the success and failure paths before any UI state is
                // changed.
                this@MyRewardsDialogViewModel.hideLoading()
                onRedeemOptionsFetched(balance, allRewards, appliedReward)
            } catch (exception: Exception) {
                this@MyRewardsDialogViewModel.hideLoading()
                // Any failure, whatever its type, dismisses the dialog with the default message.
                showErrorMessageAndDismiss()
            }
        }
    }

    private fun loadCachedUnclaimedRewards(appliedReward: Reward?) {
        val appliedRewardExists = appliedReward.isNotNull()

        val unappliedUnclaimedRewards = loyaltyRepository.getUnappliedUnclaimedRewards()

        val unclaimedRewardItems = unappliedUnclaimedRewards
            .map { it.toUnclaimedRewardItem(appliedRewardExists) }
        // Uses postValue, so this list is set asynchronously, while the purchasable list, which is
        // set just before, uses value and updates immediately.
        unclaimedRewardsLiveData.postValue(unclaimedRewardItems)
        // The unclaimed section is shown only when at least one unapplied unclaimed reward exists.
        showUnclaimedRewardsLiveData.postValue(unclaimedRewardItems.isNotEmpty())
    }

    private fun setupBannerImage() {
        bannerImageUrlLiveData.value = loyaltyRepository.getCustomerBannerUrl()
    }

    private fun setupAppliedRewardBanner(appliedReward: Reward?) {
        var bannerText: CharSequence? = null
        // A null name or code is rendered as an empty string inside the formatted HTML text.
        if (appliedReward != null) {
            bannerText = HtmlCompat.fromHtml(
                resourceRepository.getString(
                    R.string.loyalty_banner_reward_applied,
                    appliedReward.name ?: "",
                    appliedReward.redeemedCode ?: ""
                ),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
        // Without an applied reward, the banner falls back to the plain redeem-points prompt.
        appliedRewardBannerLiveData.value =
            bannerText ?: resourceRepository.getString(R.string.loyalty_redeem_points_for_discount)
    }

    private fun redeemReward() {
        val selectedRewardItem = selectedReward
        // Because && binds tighter than ||, this reads: no reward captured, or neither list has a
        // selected position.
        if (selectedRewardItem == null || selectedUnclaimedRewardPosition == defaultPosition && selectedRewardPosition == defaultPosition) {
            showErrorMessageAndDismiss()
        } else {
            // The unclaimed path is taken only when just the unclaimed list has a selection; every
            // other case redeems the selected reward as a purchasable one.
            if (selectedUnclaimedRewardPosition != defaultPosition && selectedRewardPosition == defaultPosition) {
                applySelectedUnclaimedReward(selectedRewardItem)
            } else {
                redeemSelectedPurchasableReward(selectedRewardItem)
            }
        }
    }

    private fun redeemSelectedPurchasableReward(selectedReward: Reward) {
        showLoading()
        viewModelScope.launch {
            try {
                loyaltyRepository.redeemAndApplyReward(selectedReward)
                this@MyRewardsDialogViewModel.onApplyRewardSuccess()
            } catch (exception: Exception) {
                this@MyRewardsDialogViewModel.onApplyRewardFailure(exception)
            }
        }
    }

    private fun applySelectedUnclaimedReward(selectedReward: Reward) {
        showLoading()
        viewModelScope.launch {
            try {
                loyaltyRepository.applyRedeemedReward(selectedReward)
                // Redemption state is checked after applying and before success is reported, so a
                // failure in either call goes to onApplyRewardFailure.
                loyaltyRepository.checkRedemption()
                this@MyRewardsDialogViewModel.onApplyRewardSuccess()
            } catch (exception: Exception) {
                this@MyRewardsDialogViewModel.onApplyRewardFailure(exception)
            }
        }
    }

    private fun onApplyRewardSuccess() {
        hideLoading()
        rewardApplicationListener?.onRewardApplied()
        // The listener is notified before the dismiss event fires.
        dismissLiveEvent.call()
    }

    private fun onApplyRewardFailure(exception: Throwable) {
        hideLoading()
        // A UserException without a message falls back to the generic error. Only an
        // ApplyLoyaltyRewardException goes through showErrorAndDismiss, using its own message
        // resource.
        when (exception) {
            is UserException -> exception.message?.let(::showError) ?: showGenericError()
            is ApplyLoyaltyRewardException -> showErrorAndDismiss(exception.errorMessageRes)
            else -> {
                showGenericError()
            }
        }
    }

    private fun onRedeemOptionsFetched(
        balance: Int,
        allRewards: List<Reward>,
        appliedReward: Reward?
    ) {
        // Purchasable items are built first, and every step below uses the same appliedReward
        // snapshot.
        buildAvailableRewards(balance, allRewards, appliedReward)
        loadCachedUnclaimedRewards(appliedReward)
        setupBannerImage()
        setupAppliedRewardBanner(appliedReward)
    }

    private fun buildAvailableRewards(balance: Int, allRewards: List<Reward>, appliedReward: Reward?) {
        // Each item receives the balance and the applied reward's id (or null) to work out its own
        // display state.
        purchasableRewardsLiveData.value = allRewards.map { rewardItem ->
            rewardItem.toPurchasableRewardItem(balance, appliedReward?.id, resourceRepository)
        }
    }

    private fun updatePurchasableRewardSelection(newPosition: Int) {
        updateRewardSelection(
            newPosition,
            selectedRewardPosition,
            purchasableRewardsLiveData.value,
            updatedRewardsAtLiveEvent
        )
        // The position is stored only after updateRewardSelection has used the old value to reset
        // the previous row.
        selectedRewardPosition = newPosition
        // Clears the other list so that only one reward can be chosen at a time.
        removeUnclaimedRewardSelection()
    }

    private fun updateUnclaimedRewardSelection(newPosition: Int) {
        updateRewardSelection(
            newPosition,
            selectedUnclaimedRewardPosition,
            unclaimedRewardsLiveData.value,
            updatedUnclaimedRewardsAtLiveEvent
        )
        selectedUnclaimedRewardPosition = newPosition
        removePurchasableRewardSelection()
    }

    private fun updateRewardSelection(
        newPosition: Int,
        oldSelectedRewardPosition: Int,
        selectableReward: List<BaseSelectableRewardItem>?,
        updatedRewardsAtLiveEvent: SingleLiveEvent<List<Int>>
    ) {
        // The new row is always reported. The old row is added only if one existed: from -1 to 3
        // gives [3], and from 2 to 5 gives [5, 2].
        val updatedPositions = mutableListOf(newPosition)

        if (oldSelectedRewardPosition != defaultPosition) {
            updatedPositions.add(oldSelectedRewardPosition)
        }

        // getOrNull skips missing rows and a null list, so stale or out-of-range positions change
        // nothing.
        selectableReward?.getOrNull(oldSelectedRewardPosition)?.apply {
            selectionState = RewardSelectionStateType.SELECTABLE
        }
        val newSelectedRewardItem = selectableReward?.getOrNull(newPosition)?.apply {
            selectionState = RewardSelectionStateType.SELECTED
        }
        // selectedReward follows the new row and is null if that row does not exist.
        selectedReward = newSelectedRewardItem?.reward

        updatedRewardsAtLiveEvent.value = updatedPositions
    }

    private fun removePurchasableRewardSelection() {
        removeRewardSelection(
            selectedRewardPosition,
            purchasableRewardsLiveData.value,
            updatedRewardsAtLiveEvent
        )
        selectedRewardPosition = defaultPosition
    }

    private fun removeUnclaimedRewardSelection() {
        removeRewardSelection(
            selectedUnclaimedRewardPosition,
            unclaimedRewardsLiveData.value,
            updatedUnclaimedRewardsAtLiveEvent
        )
        selectedUnclaimedRewardPosition = defaultPosition
    }

    private fun removeRewardSelection(
        selectedRewardPosition: Int,
        selectableRewards: List<BaseSelectableRewardItem>?,
        updatedSelectableRewardsAtLiveEvent: SingleLiveEvent<List<Int>>
    ) {
        // When nothing is selected, no state changes and no event is emitted.
        if (selectedRewardPosition == defaultPosition) return
        selectableRewards?.getOrNull(selectedRewardPosition)?.apply {
            selectionState = RewardSelectionStateType.SELECTABLE
        }
        // Only the cleared row is reported, so the view redraws just that position.
        updatedSelectableRewardsAtLiveEvent.value = listOf(selectedRewardPosition)
    }

    /**
     * Defaults to the generic "something went wrong" message when no resource is given.
     */
    private fun showErrorMessageAndDismiss(
        @StringRes errorMessageRes: Int = R.string.common_something_went_wrong
    ) {
        showErrorAndDismiss(errorMessageRes)
    }
}
