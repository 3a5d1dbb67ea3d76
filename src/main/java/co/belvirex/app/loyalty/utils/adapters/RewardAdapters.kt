/*
 * A RecyclerView adapter base for selectable rewards, with subclasses for purchasable and
 * unclaimed items. Each subclass turns a row click into its listener's callback, passing the row's
 * adapter position. Callers replace the whole list with bind and refresh single rows with update
 * after changing an item's selection.
 */
package co.belvirex.app.loyalty.utils.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.loyalty.R
import co.belvirex.app.loyalty.utils.listeners.PurchasableRewardClickListener
import co.belvirex.app.loyalty.utils.listeners.UnclaimedRewardClickListener
import co.belvirex.app.models.loyalty.BaseSelectableRewardItem
import co.belvirex.app.models.loyalty.PurchasableRewardItem
import co.belvirex.app.models.loyalty.UnclaimedRewardItem

/** A list of selectable rewards: each row shows its name and description in its selection state. */
abstract class BaseRewardAdapter<T : BaseSelectableRewardItem>(private val onClick: (Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<T> = emptyList()

    fun bind(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun update(positions: List<Int>) = positions.forEach(::notifyItemChanged)

    override fun getItemCount() = items.size

    /**
     * Both subclasses inflate the same row layout. The anonymous holder keeps no view references,
     * so views are looked up on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_purchasable_reward, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.rewardNameTextView).text = item.reward.name
        holder.itemView.findViewById<TextView>(R.id.titleTextView).text = item.description
        // Selection state drives the colour, opacity and enabled state; the background is set only
        // when the item returns a colour.
        item.getSelectionColorRes(holder.itemView.context)?.let(holder.itemView::setBackgroundColor)
        holder.itemView.alpha = item.alphaForTextViews
        holder.itemView.isEnabled = item.shouldEnableView
        // The position is read at click time, so it reflects the row's current place; unclickable
        // items ignore the tap.
        holder.itemView.setOnClickListener { if (item.isViewClickable) onClick(holder.bindingAdapterPosition) }
    }
}

class PurchasableRewardAdapter(listener: PurchasableRewardClickListener) :
    BaseRewardAdapter<PurchasableRewardItem>(listener::onPurchasableRewardClicked)

class UnclaimedRewardAdapter(listener: UnclaimedRewardClickListener) :
    BaseRewardAdapter<UnclaimedRewardItem>(listener::onUnclaimedRewardClicked)
