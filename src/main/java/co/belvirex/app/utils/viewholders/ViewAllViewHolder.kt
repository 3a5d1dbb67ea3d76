/*
 * A "view all" row whose label can be set from a string resource once, at construction; the class
 * is open for subclasses.
 */
package co.belvirex.app.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonui.databinding.ItemViewAllBinding

open class ViewAllViewHolder(
    parent: ViewGroup,
    @StringRes private val labelRes: Int? = null,
    view: View = parent.inflate(R.layout.item_view_all)

) : RecyclerView.ViewHolder(view) {
    private val binding = ItemViewAllBinding.bind(view)

    init {
        // With no labelRes, the label keeps the text from the layout.
        labelRes?.let {
            binding.itemName.text = itemView.context.getString(it)
        }

        // Taps on the label are forwarded to the row's own click listener through callOnClick, so
        // a single listener on itemView handles both.
        binding.itemName.setSafeOnClickListener {
            itemView.callOnClick()
        }
    }
}
