/*
 * Row holder for a province list. It inflates the province item layout, and each bind shows a name
 * and reports taps with that name.
 */
package co.belvirex.app.address.utils.viewholders

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.address.R
import co.belvirex.app.address.utils.listeners.ProvinceClickListener
import co.belvirex.commonandroid.extensions.view.inflate

class ProvincesViewHolder(parent: ViewGroup, private val listener: ProvinceClickListener) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.item_province)) {

    fun bind(province: String) {
        itemView.findViewById<TextView>(R.id.provinceTextView).text = province
        // The listener is replaced on each bind, so a recycled row reports its current province.
        itemView.setOnClickListener { listener.onProvinceClicked(province) }
    }
}
