/*
 * Shows a reward balance next to a themed loyalty icon, with a pulsing dot as a highlight. At
 * construction it paints the dot views with the theme's secondary colour, waiting for the first
 * layout if needed, and loads the icon through IconProcessor with a bundled award icon as default.
 * Setting isShowingHighlight shows the dot and starts the pulse, or hides it and stops it.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import co.belvirex.app.utils.extensions.setThemeIconColor
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.app.utils.repositories.themes.ThemesRepositoryInterface
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commonandroid.extensions.view.invisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commondomain.extensions.imageStringToRes
import co.belvirex.commondomain.themes.IconProcessor
import co.belvirex.commonui.databinding.ActionViewRewardsBalanceBinding
import co.belvirex.commonui.helpers.DimensionHelper

class RewardsBalanceActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * The setter runs on every assignment, so setting true again restarts the pulse.
     */
    var isShowingHighlight = false
        set(value) {
            field = value
            if (value) {
                startHighlightAnimation()
            } else {
                stopHighlightAnimation()
            }
        }

    /**
     * Internal so IconReadyHandler and FallbackIconLoader can set imageView.
     */
    internal val binding: ActionViewRewardsBalanceBinding = ActionViewRewardsBalanceBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Built by DotPulseAnimationProducer on first use, when the highlight is first shown.
     */
    private val dotAnimation: Animation by lazy(DotPulseAnimationProducer(context))

    private val themesRepository: ThemesRepositoryInterface = ThemesRepository

    init {
        setupColors()
        setupIcon(context)
    }

    fun setBalance(balance: Int) {
        binding.balanceTextView.text = "$balance"
    }

    private fun setupColors() {
        // Colours are applied at once only when laid out with no layout pending; otherwise a
        // listener waits for the next layout.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            // If the theme colours, colorSecondary or its converted colour is null, the dot views
            // keep their existing backgrounds.
            ThemesRepository.getThemeColors()?.colorSecondary?.asColor?.let { color ->
                setBackgroundColor(binding.dotView, color)
                setBackgroundColor(binding.dotViewBackground, color)
            }
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removed first so the colouring runs on the first layout change only.
                    view.removeOnLayoutChangeListener(this)

                    ThemesRepository.getThemeColors()?.colorSecondary?.asColor?.let { color ->
                        setBackgroundColor(binding.dotView, color)
                        setBackgroundColor(binding.dotViewBackground, color)
                    }
                }
            })
        }
    }

    private fun startHighlightAnimation() {

        binding.dotLayout.visible()

        binding.dotViewBackground.startAnimation(dotAnimation)
    }

    private fun stopHighlightAnimation() {

        binding.dotLayout.invisible()
        binding.dotViewBackground.clearAnimation()
    }

    /**
     * Only GradientDrawable backgrounds are recoloured; callers ignore the returned drawable.
     */
    private fun setBackgroundColor(view: View, color: Int): Drawable {
        val background = view.background

        if (background is GradientDrawable) {
            background.setColor(color)
        }

        return background
    }

    private fun setupIcon(context: Context) {
        val loyaltyIcon = themesRepository.getLoyaltyIcon()

        // 96 dp converted by DimensionHelper and truncated with toInt, handed to the remote loader
        // as the icon size.
        val iconSizePx = DimensionHelper.convertDpToPixel(LOYALTY_ICON_DP, context).toInt()

        // The lambda handles a resource id by tinting that drawable and showing it; an
        // unresolvable id leaves the image unchanged.
        IconProcessor.processIcon(
            loyaltyIcon,
            imageStringToRes("menu-icon-award"),
            { iconRes: Int ->
                AppCompatResources.getDrawable(context, iconRes)?.let { drawable ->
                    drawable.setThemeIconColor()
                    binding.imageView.setImageDrawable(drawable)
                }
            },
            RemoteIconLoader(context, iconSizePx, this)
        )
    }

    companion object {
        private const val LOYALTY_ICON_DP = 96f
    }

}
