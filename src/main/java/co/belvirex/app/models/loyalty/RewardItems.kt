package co.belvirex.app.models.loyalty

import co.belvirex.commondomain.enums.rewardtypes.RewardSelectionStateType

/** A reward the customer can buy with points: selectable while the balance covers its cost. */
class PurchasableRewardItem(reward: Reward, selectionState: RewardSelectionStateType, override val description: String) :
    BaseSelectableRewardItem(reward, selectionState)

/** A reward the customer already redeemed: selectable unless another reward is applied. */
class UnclaimedRewardItem(reward: Reward, selectionState: RewardSelectionStateType, override val description: String) :
    BaseSelectableRewardItem(reward, selectionState)
