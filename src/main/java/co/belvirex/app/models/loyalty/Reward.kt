package co.belvirex.app.models.loyalty

/**
 * A loyalty reward: one the customer can buy with points, or one already redeemed (with its discount code).
 */
data class Reward(
    val id: String,
    val name: String,
    val pointsCost: Int? = null,
    val redeemedCode: String? = null,
    val isRedeemed: Boolean = false,
)
