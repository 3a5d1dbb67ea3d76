/*
 * Shows a loyalty balance card with an optional VIP tier progress section. The layout is inflated
 * once, and its nested balance binding is handed to the base view, which the base bind call fills.
 * bind then passes the same data to setupProgressBar, which either hides the progress section or
 * fills in its bar, tier name and counters.
 */
package co.belvirex.app.loyalty.utils.customviews.balance

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import co.belvirex.app.R
import co.belvirex.app.loyalty.databinding.ViewLoyaltyBalanceBinding
import co.belvirex.app.loyalty.databinding.ViewLoyaltyBalanceWithProgressBarBinding
import co.belvirex.app.loyalty.models.loyalty.swell.LoyaltySwell
import co.belvirex.app.models.settings.integrations.loyalty.PointTierType
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

class LoyaltySwellBalanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLoyaltyBalanceView(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this view at construction. It is declared before
     * viewLoyaltyBalanceBinding because Kotlin initializes properties in order and that property
     * reads from it.
     */
    private val binding: ViewLoyaltyBalanceWithProgressBarBinding =
        ViewLoyaltyBalanceWithProgressBarBinding.inflate(LayoutInflater.from(context), this, true)
    override val viewLoyaltyBalanceBinding: ViewLoyaltyBalanceBinding = binding.balanceView

    fun bind(loyaltySwell: LoyaltySwell, bannerUrl: String?, headerText: String?, pointTierNaming: PointTierType?, isTierPointsSliderVisible: Boolean, isTierPointsSliderTextVisible: Boolean) {

        // Points earned toward the VIP tier take precedence over the plain points balance
        super.bind(loyaltySwell, bannerUrl, loyaltySwell.vipTierActionsCompleted?.pointsEarned ?: loyaltySwell.pointsBalance.orZero(), headerText, pointTierNaming)

        setupProgressBar(loyaltySwell, isTierPointsSliderVisible, isTierPointsSliderTextVisible)
    }

    private fun setupProgressBar(loyaltySwell: LoyaltySwell, isTierPointsSliderVisible: Boolean, isTierPointsSliderTextVisible: Boolean) {

        // Without VIP progress the whole section is hidden and nothing below runs, so the bar and
        // texts keep whatever values they held before.
        if (!loyaltySwell.hasVipTierProgress) {
            binding.progressLayout.gone()
            return
        } else {
            binding.progressLayout.visible()
        }

        val progressMax = loyaltySwell.pointsRequiredVipTierUpgrade.toInt()
        val progressCurrent = loyaltySwell.currentPointsVipTier.toInt()
        // A null total falls back to 0, which then picks the plural form; with tier 2 of 5, the
        // quantity is 5 and the format arguments read 2, then 5.
        val tierLevel = loyaltySwell.totalVipTiers.orZero()
        val tierCurrent = loyaltySwell.vipTierNumber.orZero()

        // The tint is replaced only when theme colors exist and the secondary color converts;
        // otherwise the bar keeps its current tint.
        ThemesRepository.getThemeColors()?.colorSecondary?.asColor?.let {
            binding.progressBar.progressTintList = ColorStateList.valueOf(it)
        }

        binding.progressBar.max = progressMax
        binding.progressBar.progress = progressCurrent

        binding.tierNameTextView.text = loyaltySwell.vipTierName.orEmpty()

        binding.tierLevelTextView.text = resources.getQuantityString(R.plurals.loyalty_tier_level, tierLevel, tierCurrent, tierLevel)
        binding.progressTextView.text = resources.getString(R.string.loyalty_number_with_comma, progressCurrent)
        binding.maxProgressTextView.text = resources.getString(R.string.loyalty_of_progress, progressMax)

        // The text flag governs only the tier level and maximum labels; the tier name and current
        // progress text stay visible regardless.
        binding.tierLevelTextView.setVisible(isTierPointsSliderTextVisible)
        binding.maxProgressTextView.setVisible(isTierPointsSliderTextVisible)
        binding.progressBar.setVisible(isTierPointsSliderVisible)
    }
}
