/*
 * Inflates the given layout into the parent to make the row view; subclasses fill it from a
 * SubscriptionItem in bind.
 */
package co.belvirex.app.subscriptions.utils.viewholders

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.subscriptions.utils.sealeds.SubscriptionItem
import co.belvirex.commonandroid.extensions.view.inflate

/** A row of the subscriptions list. */
abstract class SubscriptionItemViewHolder(parent: ViewGroup, @LayoutRes layout: Int) :
    RecyclerView.ViewHolder(parent.inflate(layout)) {

    /**
     * Read from itemView on each access, not stored.
     */
    val context: Context
        get() = itemView.context

    abstract fun bind(data: SubscriptionItem)
}
