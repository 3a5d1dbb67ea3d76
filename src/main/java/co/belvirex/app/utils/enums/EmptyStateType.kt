package co.belvirex.app.utils.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.belvirex.app.R

/**
 * What an empty list shows (EmptyStateView's `emptyStateType` attribute, by ordinal): an image and, optionally, a
 * title and a message.
 */
enum class EmptyStateType(
    @DrawableRes val imgRes: Int,
    @StringRes val titleRes: Int?,
    @StringRes val messageRes: Int?
) {
    /**
     * Order matters: layouts pick a type by ordinal, so reordering changes existing screens.
     */
    NO_RESULTS(R.drawable.menu_icon_search, R.string.empty_state_no_results_title, R.string.empty_state_no_results_message),
    /**
     * This type has a title and no message.
     */
    EMPTY_PAGE(R.drawable.placeholder, R.string.empty_state_empty_page_title, null);

    companion object {
        /** The type of [value] (its ordinal); the first type when [value] is out of range. */
        fun from(value: Int): EmptyStateType = values().getOrElse(value) { NO_RESULTS }
    }
}
