/*
 * Base for a selectable reward that derives its color, enablement, clickability and text alpha
 * from the mutable selection state; subclasses supply the description.
 */
package co.belvirex.app.models.loyalty

import android.content.Context
import co.belvirex.app.R
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commonandroid.extensions.getCompatColor
import co.belvirex.commonandroid.extensions.strings.getAsColor
import co.belvirex.commondomain.enums.rewardtypes.RewardSelectionStateType

abstract class BaseSelectableRewardItem(
    val reward: Reward,
    var selectionState: RewardSelectionStateType
) {

    abstract val description: String

    // MARK: - Public

    fun getSelectionColorRes(context: Context): Int? {
        // The selected state uses the theme's secondary color, which is null when the theme or
        // that color is absent; every other state uses mild grey.
        return if (selectionState == RewardSelectionStateType.SELECTED) {
            ThemesRepository.getThemeColors()?.colorSecondary?.getAsColor()
        } else {
            context.getCompatColor(R.color.mild_grey)
        }
    }
    val shouldEnableView: Boolean
        get() = selectionState != RewardSelectionStateType.NOT_SELECTABLE

    /**
     * A selected item stays enabled but cannot be clicked, so it cannot be picked again.
     */
    val isViewClickable: Boolean
        get() = shouldEnableView && selectionState != RewardSelectionStateType.SELECTED

    val alphaForTextViews: Float
        get() = if (shouldEnableView) 1.0f else 0.3f
}
