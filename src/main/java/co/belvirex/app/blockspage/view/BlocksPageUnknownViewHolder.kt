/*
 * Row holder whose view is the item_blocks_page_unknown layout, inflated through the inflate
 * extension on the parent; it binds no data.
 */
package co.belvirex.app.blockspage.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.id_SeUQkleo7w.blockspageview.R
import co.belvirex.commonandroid.extensions.view.inflate

class BlocksPageUnknownViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    parent.inflate(
        R.layout.item_blocks_page_unknown
    )
)
