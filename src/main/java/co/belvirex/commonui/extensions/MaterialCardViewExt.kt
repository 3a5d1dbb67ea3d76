/*
 * Turns a MaterialCardView into a product badge, or hides it when there is no badge model.
 * configureProductBadge first maps the badge's corner type to a radius. It then sets the card's
 * corner shape and horizontal placement inside a ConstraintLayout parent. Last, it fills in the
 * icon, text and colours. The corner helpers rebuild the card's shape model. Centered badges also
 * stretch to full width and take margins converted from dp.
 */
package co.belvirex.commonui.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.helpers.DimensionHelper
import co.belvirex.commondomain.productbadges.network.response.ProductBadge
import co.belvirex.commondomain.productbadges.network.response.enums.BadgeCornerRadius
import co.belvirex.commondomain.productbadges.network.response.enums.HorizontalBadgePosition
import co.belvirex.commondomain.themes.IconProcessor
import co.belvirex.commonui.R
import co.belvirex.commonui.pokos.Margins
import co.belvirex.commonui.utils.glide.DrawableCustomTarget

import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily

/**
 * These radii go straight to the shape builder as pixel sizes, unlike the margin below, which is
 * converted from dp. On a card 64 px tall, 32 px corners meet to give semicircular ends.
 */
private const val NO_RADIUS = 0f
private const val ROUNDED_RADIUS = 16f
private const val CIRCLE_RADIUS = 32f
/**
 * These are ConstraintLayout horizontal bias values: 0 pins to the start, 0.5 centers and 1 pins
 * to the end. They only matter when the card is constrained on both sides.
 */
private const val BIAS_START = 0f
private const val BIAS_CENTER = 0.5f
private const val BIAS_END = 1f
private const val CENTER_BADGE_DEFAULT_MARGIN = 8f

/**
 * A null model only hides the card and leaves the icon and title untouched. useRoundedCorners
 * affects only START and END badges. margins are read only for CENTER badges.
 */
fun MaterialCardView.configureProductBadge(
    icon: ImageView,
    title: TextView,
    productBadgeModel: ProductBadge?,
    useRoundedCorners: Boolean = false,
    margins: Margins? = null
) {
    if (productBadgeModel == null) {
        gone()
    } else {
        visible()
        configureBadgePositioning(
            productBadge = productBadgeModel,
            radius = getBadgeRadius(productBadgeModel),
            onlyRoundOuterCorners = useRoundedCorners,
            centerMargins = margins
        )
        configureBadgeTheme(
            productBadge = productBadgeModel,
            productBadgeTextView = title,
            badgeIconView = icon
        )
    }
}

private fun MaterialCardView.configureBadgeTheme(
    productBadge: ProductBadge,
    badgeIconView: ImageView,
    productBadgeTextView: TextView
) {
    // When the model has no icon, the icon view is hidden, so the title sits alone in the card.
    if (productBadge.badgeIcon != null) {
        productBadge.badgeIcon?.let {
            IconProcessor.processImage(
                image = it,
                onLoadLocalIcon = { resourceId ->
                    badgeIconView.setImageResource(resourceId)
                },
                onLoadNetworkIcon = { url, defaultIconRes ->
                    with(DimensionHelper.convertDpToPixel(46f, context).toInt()) {
                        DrawableCustomTarget.loadWebIcon(
                            context = context,
                            iconUrl = url,
                            width = this,
                            height = this,
                            onLoaded = {
                                badgeIconView.setImageDrawable(it)
                            },
                            onError = {
                                badgeIconView.setImageDrawable(ContextCompat.getDrawable(context, defaultIconRes))
                            }
                        )
                    }
                }
            )
        }

        // The icon's alt text becomes its accessibility description, and a generic string resource
        // is used when alt is missing.
        val badgeContentDescription = productBadge
            .badgeIcon
            ?.alt
            ?: context.getString(R.string.product_badge_icon)

        badgeIconView.contentDescription = badgeContentDescription
        badgeIconView.visible()
    } else {
        badgeIconView.gone()
    }

    // The text and the two colours are each applied only when present. A null leaves the view's
    // current value in place rather than resetting it.
    productBadge.text?.let {
        productBadgeTextView.text = it
    }

    productBadge.fontColor?.let {
        // The font colour also tints the icon, so icon and text share one colour, local icons
        // included. Color.parseColor throws IllegalArgumentException for a string it cannot read,
        // such as anything other than #RRGGBB, #AARRGGBB or a known colour name.
        productBadgeTextView.setTextColor(Color.parseColor(it))
        badgeIconView.imageTintList = ColorStateList.valueOf(Color.parseColor(it))
    }

    productBadge.backgroundColor?.let {
        setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(it)))
    }
}

private fun MaterialCardView.configureBadgePositioning(
    productBadge: ProductBadge,
    radius: Float,
    onlyRoundOuterCorners: Boolean = false,
    centerMargins: Margins? = null
) {
    // A missing position is handled the same as START.
    when (productBadge.horizontalPosition) {
        HorizontalBadgePosition.START, null -> {
            // With outer-only rounding, only the left corners are rounded; the other two fall back
            // to NO_RADIUS through setCorners' defaults, which also squares corners left over from
            // earlier calls.
            if (onlyRoundOuterCorners) {
                setCorners(bottomLeftCorner = radius, topLeftCorner = radius)
            } else {
                setAllCorners(radius)
            }
            (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                horizontalBias = BIAS_START
                layoutParams = this
            }
        }
        // CENTER ignores onlyRoundOuterCorners and always rounds all four corners.
        HorizontalBadgePosition.CENTER -> {
            setAllCorners(radius)
            (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                width = MATCH_PARENT
                height = WRAP_CONTENT
                setCenterBadgeMargins(centerMargins, this, context)
                horizontalBias = BIAS_CENTER
                layoutParams = this
            }
        }
        HorizontalBadgePosition.END -> {
            if (onlyRoundOuterCorners) {
                setCorners(topRightCorner = radius, bottomRightCorner = radius)
            }else {
                setAllCorners(radius)
            }

            (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                horizontalBias = BIAS_END
                layoutParams = this
            }
        }
    }
}

private fun MaterialCardView.setAllCorners(radius: Float) =
    setCorners(radius, radius, radius, radius)

private fun MaterialCardView.setCorners(
    topRightCorner: Float = NO_RADIUS,
    bottomRightCorner: Float = NO_RADIUS,
    bottomLeftCorner: Float = NO_RADIUS,
    topLeftCorner: Float = NO_RADIUS
) =
    setShapeAppearanceModel(
        shapeAppearanceModel.toBuilder()
            .setTopRightCorner(CornerFamily.ROUNDED, topRightCorner)
            .setBottomRightCorner(CornerFamily.ROUNDED, bottomRightCorner)
            .setBottomLeftCorner(CornerFamily.ROUNDED, bottomLeftCorner)
            .setTopLeftCorner(CornerFamily.ROUNDED, topLeftCorner)
            .build()
    )

/**
 * A missing corner type gives square corners; for example, ROUNDED gives 16.
 */
private fun getBadgeRadius(productBadge: ProductBadge) =
    when (productBadge.cornerRadius) {
        BadgeCornerRadius.SQUARE, null -> NO_RADIUS
        BadgeCornerRadius.ROUNDED -> ROUNDED_RADIUS
        BadgeCornerRadius.CIRCLE -> CIRCLE_RADIUS
    }

/**
 * Each side given in dp is converted separately; for example, start 12 dp at density 3 becomes 36
 * px. With no margins given, every side gets 8 dp.
 */
private fun setCenterBadgeMargins(centerMargins: Margins?, params: ConstraintLayout.LayoutParams, context: Context){
    if (centerMargins != null){
        params.setMargins(
            DimensionHelper.convertDpToPixel(centerMargins.start, context).toInt(),
            DimensionHelper.convertDpToPixel(centerMargins.top, context).toInt(),
            DimensionHelper.convertDpToPixel(centerMargins.end, context).toInt(),
            DimensionHelper.convertDpToPixel(centerMargins.bottom, context).toInt()
        )
    } else {
        val defaultMargin = DimensionHelper.convertDpToPixel(CENTER_BADGE_DEFAULT_MARGIN, context).toInt()
        params.setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin)
    }
}
