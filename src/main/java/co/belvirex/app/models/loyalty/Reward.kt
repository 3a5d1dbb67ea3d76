/*
 * Turns a loyalty reward into the list item for either its redeemed state or its purchasable
 * state, and decides whether the customer can select it.
 */
package co.belvirex.app.models.loyalty

import co.belvirex.app.R
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.commondomain.enums.rewardtypes.RewardSelectionStateType

/**
 * A loyalty reward: one the customer can buy with points, or one already redeemed (with its discount code).
 */
data class Reward(
    val id: String,
    val name: String,
    val pointsCost: Int? = null,
    val redeemedCode: String? = null,
    val isRedeemed: Boolean = false,
) {
    fun toUnclaimedRewardItem(appliedRewardExists: Boolean) = UnclaimedRewardItem(
        this,
        if (appliedRewardExists) RewardSelectionStateType.NOT_SELECTABLE else RewardSelectionStateType.SELECTABLE,
        redeemedCode.orEmpty()
    )

    /**
     * Example: with balance 100 and no reward applied, a cost of 150 gives NOT_SELECTABLE and a
     * cost of 80 gives SELECTABLE. A null cost counts as 0.
     */
    fun toPurchasableRewardItem(balance: Int, appliedRewardId: String?, resourceRepository: ResourceRepositoryInterface) =
        PurchasableRewardItem(
        this,
            when {
                // This check comes first, so the applied reward shows as SELECTED even if its cost
                // now exceeds the balance.
                id == appliedRewardId -> RewardSelectionStateType.SELECTED
                appliedRewardId != null || (pointsCost ?: 0) > balance -> RewardSelectionStateType.NOT_SELECTABLE
                else -> RewardSelectionStateType.SELECTABLE
            },
            resourceRepository.getString(R.string.loyalty_points_cost, pointsCost ?: 0)
        )
}
