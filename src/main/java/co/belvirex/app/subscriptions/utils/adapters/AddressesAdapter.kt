/*
 * Shows AddressItem rows, each bound by an AddressViewHolder that receives the shared
 * AddressListener. setItems replaces the whole list and redraws every row.
 */
package co.belvirex.app.subscriptions.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.subscriptions.utils.listeners.AddressListener
import co.belvirex.app.subscriptions.utils.pokos.AddressItem
import co.belvirex.app.subscriptions.utils.viewholders.AddressViewHolder

class AddressesAdapter(private val addressListener: AddressListener) : RecyclerView.Adapter<AddressViewHolder>() {

    private var items: List<AddressItem> = emptyList()

    fun setItems(items: List<AddressItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AddressViewHolder(parent, addressListener)

    override fun getItemCount(): Int = items.size

    /**
     * Reads by position, so the list must change only through setItems.
     */
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) = holder.bind(items[position])
}
