/*
 * Shows province names in a RecyclerView. Each row holder is built with the shared click listener
 * and bound to the name at its position.
 */
package co.belvirex.app.address.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.address.utils.listeners.ProvinceClickListener
import co.belvirex.app.address.utils.viewholders.ProvincesViewHolder

class ProvincesAdapter(
    private val listener: ProvinceClickListener
) : RecyclerView.Adapter<ProvincesViewHolder>() {

    var provinces: List<String> = emptyList()
        set(value) {
            field = value
            // Every assignment redraws all rows, because no item-level change is reported.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProvincesViewHolder {
        return ProvincesViewHolder(parent, listener)
    }

    override fun getItemCount(): Int {
        return provinces.size
    }

    override fun onBindViewHolder(holder: ProvincesViewHolder, position: Int) {
        holder.bind(provinces[position])
    }
}
