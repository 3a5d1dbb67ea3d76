/*
 * Shows related categories in a RecyclerView, one row per item, and each view holder passes clicks
 * to the listener.
 */
package co.belvirex.app.search.modules.search

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.search.databinding.ItemRelatedCategoriesBinding
import co.belvirex.commondomain.models.RelatedCategory

class RelatedCategoriesAdapter(
    private val recyclerView: RecyclerView,
    private val listener: RelatedCategoriesViewHolderListener,
) : RecyclerView.Adapter<RelatedCategoriesViewHolder>(),
    RelatedCategoriesAdapterInterface {

    override var list: List<RelatedCategory> = emptyList()
        set(value) {
            // Reassigning the adapter, with no notify call, makes the RecyclerView drop its rows
            // and bind again on its next layout. That later binding reads the value stored below.
            recyclerView.adapter = this
            field = value
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedCategoriesViewHolder {
        return RelatedCategoriesViewHolder(
            ItemRelatedCategoriesBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            listener
        )
    }

    override fun onBindViewHolder(holder: RelatedCategoriesViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
