/*
 * Shows a list of pill items in a RecyclerView, giving each new holder the same listener and the
 * same removable-style flag.
 */
package co.belvirex.commonui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.commonui.listeners.InlineSelectorPillListener
import co.belvirex.commonui.viewholders.InlineSelectorPillViewHolder
import co.belvirex.commonui.viewitems.InlineSelectorPillViewItem

class InlineSelectorPillListAdapter(
    private val listener: InlineSelectorPillListener,
    private val isRemovablePillStyle: Boolean
) : RecyclerView.Adapter<InlineSelectorPillViewHolder>() {

    /**
     * Assigning a new list redraws all rows through notifyDataSetChanged rather than working out
     * which items changed.
     */
    var pills: List<InlineSelectorPillViewItem> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * viewType is ignored, so every row uses the same kind of holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InlineSelectorPillViewHolder =
        InlineSelectorPillViewHolder(
            parent,
            listener,
            isRemovablePillStyle
        )

    override fun getItemCount(): Int = pills.size

    override fun onBindViewHolder(holder: InlineSelectorPillViewHolder, position: Int) =
        holder.bind(pills[position])
}
