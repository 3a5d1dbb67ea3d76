/*
 * Shows a Smile balance: the shared balance card from the base class plus an optional tier line.
 * `bind` passes the points balance, or zero when it is null, to the base `bind`, then shows or
 * hides the tier line based on the stored record's VIP tier name.
 */
package co.belvirex.app.loyalty.utils.customviews.balance

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import co.belvirex.app.R
import co.belvirex.app.loyalty.databinding.ViewLoyaltyBalanceBinding
import co.belvirex.app.loyalty.databinding.ViewLoyaltyBalanceSimpleBinding
import co.belvirex.app.loyalty.models.loyalty.smile.LoyaltySmile
import co.belvirex.app.models.settings.integrations.loyalty.PointTierType
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

class LoyaltySmileBalanceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseLoyaltyBalanceView(context, attrs, defStyleAttr) {

    private val binding = ViewLoyaltyBalanceSimpleBinding.inflate(LayoutInflater.from(context), this, true)
    override val viewLoyaltyBalanceBinding: ViewLoyaltyBalanceBinding
        get() = binding.balanceView

    fun bind(loyaltySmile: LoyaltySmile, bannerUrl: String?, headerText: String?, pointTierNaming: PointTierType?) {
        // A null points balance becomes 0 before it reaches the base class.
        super.bind(loyaltySmile, bannerUrl, loyaltySmile.pointsBalance.orZero(), headerText, pointTierNaming)

        setupVipTier()
    }

    private fun setupVipTier() {
        // This reads the record that `super.bind` stored, so it must run after that call. A null,
        // empty or whitespace-only name hides the tier line.
        val vipTierName = loyalty?.vipTierName.orEmpty()
        if (vipTierName.isNotBlank()) {
            binding.tierTextView.visible()
            binding.tierTextView.text = resources.getString(R.string.loyalty_tier, vipTierName)
        } else {
            binding.tierTextView.gone()
        }
    }
}
