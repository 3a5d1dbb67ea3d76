/*
 * Inflates the header row layout and shows a HeaderItem's title in its contact_header text view.
 */
package co.belvirex.app.referral.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import co.belvirex.app.R
import co.belvirex.app.referral.contactsharing.ContactListItem
import co.belvirex.commonui.viewholders.BaseViewHolder

/**
 * The letter heading over the contacts whose names start with it.
 */
internal class ContactHeaderViewHolder(
    parent: ViewGroup
) : BaseViewHolder<ContactListItem>(
    LayoutInflater.from(parent.context).inflate(R.layout.item_contact_header, parent, false)
) {

    override fun bind(item: ContactListItem) {
        // Other item kinds are ignored and leave the text unchanged.
        if (item is ContactListItem.HeaderItem) {
            itemView.findViewById<TextView>(R.id.contact_header).text = item.title
        }
    }
}
