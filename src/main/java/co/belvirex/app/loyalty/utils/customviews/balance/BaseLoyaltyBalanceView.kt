/*
 * Shows a loyalty balance card: a balance line, a banner image and an award icon, all filled from
 * a `Loyalty` record. Subclasses inflate their own layout, expose the nested balance binding
 * through `viewLoyaltyBalanceBinding`, and call `bind`. `bind` stores the record, then sets the
 * balance text, the banner and the icon, in that order. The balance text is built as HTML, so the
 * value part can be shown in bold.
 */
package co.belvirex.app.loyalty.utils.customviews.balance

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.text.HtmlCompat
import co.belvirex.app.R
import co.belvirex.app.loyalty.databinding.ViewLoyaltyBalanceBinding
import co.belvirex.app.models.settings.integrations.loyalty.PointTierType
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commondomain.extensions.imageStringToRes
import co.belvirex.commondomain.models.Loyalty
import co.belvirex.commondomain.themes.IconProcessor
import co.belvirex.commonui.helpers.DimensionHelper
import co.belvirex.commonui.utils.glide.DrawableCustomTarget

abstract class BaseLoyaltyBalanceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the record from the last `bind` call and is null before the first one. Subclasses read
     * it after `super.bind` returns.
     */
    protected var loyalty: Loyalty? = null

    /**
     * Each subclass returns the balance section of the layout it inflated. Every setup step below
     * writes into this binding.
     */
    protected abstract val viewLoyaltyBalanceBinding: ViewLoyaltyBalanceBinding

    protected fun bind(loyalty: Loyalty, bannerUrl: String?, balance: Int, headerText: String?, pointTierNaming: PointTierType?) {
        this.loyalty = loyalty

        // The record is stored before the setup steps run, so anything that reads `loyalty`
        // afterwards sees the new value.
        setupBalance(balance, headerText, pointTierNaming, loyalty.vipTierName)
        setupBannerImage(bannerUrl)
        setLoyaltyIcon()
    }

    private fun setupBalance(balance: Int, headerText: String?, pointTierNaming: PointTierType?, tier: String?) {
        // A custom header is built when either the header text or the tier naming is given.
        // Otherwise the plural resource is used, with `balance` as both the quantity and the
        // format argument, so a balance of 1 picks the singular form.
        val defaultBalanceText: String = if (headerText != null || pointTierNaming != null) {
            buildBalanceHeader(balance, headerText, pointTierNaming, tier)
        } else {
            resources.getQuantityString(R.plurals.loyalty_your_balance, balance, balance)
        }

        // Legacy HTML mode turns the `<b>` tags added by `buildBalanceHeader` into bold text.
        viewLoyaltyBalanceBinding.balanceTextView.text = HtmlCompat.fromHtml(defaultBalanceText, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * For example, header "Rewards", naming null and balance 120 give "Rewards: <b>120 " plus the
     * points word and "</b>". With `TIER_NAME`, the tier name takes the place of the count.
     */
    private fun buildBalanceHeader(balance: Int, headerText: String?, pointTierNaming: PointTierType?, tier: String?): String {
        return buildString {
            append(headerText ?: resources.getString(R.string.loyalty_your_balance_text))
            append(": <b>")
            // Any value other than `TIER_NAME`, including null, shows the point count.
            when (pointTierNaming) {
                PointTierType.TIER_NAME -> append(tier)

                else -> {
                    append("$balance ")
                    append(resources.getString(R.string.loyalty_points_text))
                }
            }
            append("</b>")
        }
    }

    private fun setLoyaltyIcon() {
        with(viewLoyaltyBalanceBinding.balanceTextView) {
            val fallbackIconId = imageStringToRes("menu-icon-award")
            // The 96 dp size is converted to pixels and used for both the width and the height of
            // the web icon.
            val iconSize = DimensionHelper.convertDpToPixel(LOYALTY_ICON_DP, context).toInt()

            // Uses the bundled icon, or loads the themed web icon and falls back to the bundled one on failure
            IconProcessor.processIcon(
                ThemesRepository.getLoyaltyIcon(),
                fallbackIconId,
                { res: Int -> setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0) }
            ) { url: String, res: Int ->
                DrawableCustomTarget.loadWebIcon(
                    context,
                    url,
                    iconSize,
                    iconSize,
                    { drawable -> setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null) },
                    { setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0) }
                )
            }
        }
    }

    private fun setupBannerImage(bannerUrl: String?) {
        viewLoyaltyBalanceBinding.imageView.setUrlWithOwner(context, bannerUrl)
    }

    companion object {

        /**
         * The icon size in dp, before it is converted to pixels.
         */
        private const val LOYALTY_ICON_DP = 96f
    }
}
