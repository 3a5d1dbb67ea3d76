package co.belvirex.commonui.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A view holder that shows an item of type [T].
 */
abstract class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Shows item in this holder's view.
     */
    abstract fun bind(item: T)
}
