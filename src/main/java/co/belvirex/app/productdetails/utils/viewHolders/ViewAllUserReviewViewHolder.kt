/*
 * Has no data to bind: it inflates whatever layout the caller supplies and calls viewAllAction
 * when the item is tapped.
 */
package co.belvirex.app.productdetails.utils.viewHolders

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

class ViewAllUserReviewViewHolder(
    viewAllAction:() -> Unit,
    parent: ViewGroup,
    @LayoutRes layoutRes: Int
) : RecyclerView.ViewHolder(parent.inflate(layoutRes, false)) {

    init {
        // The click handler is attached once at construction, so recycling the holder keeps it in
        // place.
        itemView.setSafeOnClickListener { viewAllAction() }
    }
}
