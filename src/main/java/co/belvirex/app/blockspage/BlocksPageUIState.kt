/*
 * Models a blocks page as one of three states: loaded content in an immutable list, an error
 * holding a string resource id that defaults to the common message, or loading.
 */
package co.belvirex.app.blockspage

import co.belvirex.app.R
import kotlinx.collections.immutable.ImmutableList

sealed class BlocksPageUIState {
    data class Success(
        val scrollableContent: ImmutableList<BlocksPageViewItem>,
    ) : BlocksPageUIState()

    data class Error(
        val message: Int = R.string.common_error_message_default,
    ) : BlocksPageUIState()

    data object Loading : BlocksPageUIState()
}
