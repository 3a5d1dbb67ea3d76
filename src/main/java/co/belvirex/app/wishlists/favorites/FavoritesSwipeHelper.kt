/*
 * Supplies the buttons revealed when a favorites row is swiped: a trash button always, and an edit
 * button as well when the view model reports that variants can be chosen. Each button hands the
 * swiped row's position to a view model method.
 */
package co.belvirex.app.wishlists.favorites

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.R
import co.belvirex.commonui.customviews.SwipeButton
import co.belvirex.commonui.helpers.SwipeHelper

/**
 * The !! assertions mean a null activity or RecyclerView throws NullPointerException during
 * construction.
 */
class FavoritesSwipeHelper internal constructor(
    private val fragment: FavoritesFragment,
    activity: FragmentActivity?,
    view: RecyclerView?,
    buttonWidth: Float
) : SwipeHelper(activity!!, view!!, buttonWidth) {

    override fun instantiateSwipeButton(
        viewHolder: RecyclerView.ViewHolder,
        buffer: MutableList<SwipeButton>
    ) {
        // Trash is added before edit, so it is always the buffer's first entry; requireContext
        // throws if the fragment is detached.
        buffer.add(
            SwipeButton(
                fragment.requireContext(),
                R.drawable.ic_trash,
                R.color.mild_grey,
                { position -> fragment.viewModel.onRemoveItemClicked(position) }
            )
        )
        // The edit button is only offered when variants can be selected
        if (fragment.viewModel.shouldShowVariantSelector) {
            buffer.add(
                SwipeButton(
                    fragment.requireContext(),
                    R.drawable.ic_edit_icon,
                    R.color.mild_grey,
                    { position -> fragment.viewModel.onEditItemClicked(position) }
                )
            )
        }
    }
}
