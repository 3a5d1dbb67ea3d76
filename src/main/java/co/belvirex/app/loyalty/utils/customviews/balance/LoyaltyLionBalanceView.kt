/*
 * Shows a LoyaltyLion balance: the shared balance card from the base class plus a progress bar
 * toward the VIP tier maximum. `bind` passes the points balance, or zero when it is null, to the
 * base `bind`, then sets up the progress section. The two flags only control whether the bar and
 * the maximum label are visible.
 */
package co.belvirex.app.loyalty.utils.customviews.balance

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import co.belvirex.app.R
import co.belvirex.app.loyalty.databinding.ViewLoyaltyBalanceBinding
import co.belvirex.app.loyalty.databinding.ViewLoyaltyBalanceWithProgressBarBinding
import co.belvirex.app.loyalty.models.loyalty.loyaltylion.LoyaltyLion
import co.belvirex.app.models.settings.integrations.loyalty.PointTierType
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commonandroid.extensions.strings.getAsColor
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

class LoyaltyLionBalanceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseLoyaltyBalanceView(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this view when it is built. Its nested `balanceView` is the section
     * that the base class fills.
     */
    private val binding = ViewLoyaltyBalanceWithProgressBarBinding.inflate(LayoutInflater.from(context), this, true)
    override val viewLoyaltyBalanceBinding: ViewLoyaltyBalanceBinding
        get() = binding.balanceView

    fun bind(
        loyaltyLion: LoyaltyLion,
        bannerUrl: String?,
        headerText: String?,
        pointTierNaming: PointTierType?,
        isTierPointsSliderVisible: Boolean,
        isTierPointsSliderTextVisible: Boolean
    ) {
        // A null points balance becomes 0, and the same value is used again for the progress bar.
        super.bind(loyaltyLion, bannerUrl, loyaltyLion.pointsBalance.orZero(), headerText, pointTierNaming)

        setupProgressBar(loyaltyLion, isTierPointsSliderVisible, isTierPointsSliderTextVisible)
    }

    private fun setupProgressBar(loyaltyLion: LoyaltyLion, isTierPointsSliderVisible: Boolean, isTierPointsSliderTextVisible: Boolean) {
        // When no theme color is set, this is null and the bar keeps its tint from the layout.
        val secondaryThemeColor = ThemesRepository.getThemeColors()?.colorSecondary?.getAsColor()

        with(binding) {
            progressLayout.visible()
            val max = loyaltyLion.vipTierMaxAsInt
            val current = loyaltyLion.pointsBalance.orZero()

            secondaryThemeColor?.let { progressBar.progressTintList = ColorStateList.valueOf(it) }
            // The maximum is set before the progress because ProgressBar limits progress to the
            // current maximum. For example, with max 500 and current 120, the bar shows 24%.
            progressBar.max = max
            progressBar.progress = current

            tierNameTextView.text = loyaltyLion.vipTierName.orEmpty()
            // This view always hides the tier level label.
            tierLevelTextView.gone()

            progressTextView.text = resources.getString(R.string.loyalty_number_with_comma, current)
            maxProgressTextView.text = resources.getString(R.string.loyalty_of_progress, max)

            // The two flags work separately. The current-points text and the tier name stay
            // visible either way.
            maxProgressTextView.setVisible(isTierPointsSliderTextVisible)
            progressBar.setVisible(isTierPointsSliderVisible)
        }
    }
}
