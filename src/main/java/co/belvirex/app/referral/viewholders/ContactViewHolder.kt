/*
 * Binds a contact row in a recycler list. It shows the contact's name, first phone number and
 * checked state. On a tap it flips the checkbox and passes the contact and the checkbox's new
 * state to the listener.
 */
package co.belvirex.app.referral.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import co.belvirex.app.referral.contactsharing.ContactListItem
import co.belvirex.app.referral.contactsharing.ContactListener
import co.belvirex.app.referral.databinding.ItemContactBinding
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonui.viewholders.BaseViewHolder

internal class ContactViewHolder(
    parent: ViewGroup,
    private val inflater: LayoutInflater = LayoutInflater.from(parent.context),
    private val binding: ItemContactBinding = ItemContactBinding.inflate(inflater, parent, false),
    val listener: ContactListener
) : BaseViewHolder<ContactListItem>(binding.root) {

    override fun bind(contactListItem: ContactListItem) {
        // Other ContactListItem kinds leave the row's views and click handler as they were.
        if (contactListItem is ContactListItem.ContactItem) {
            val contact = contactListItem.contact
            binding.contactName.text = contact.name
            binding.contactNumber.text = contact.phoneNumbers.firstOrNull()
            binding.contactCheckbox.isChecked = contactListItem.checked
            binding.contactContainer.setSafeOnClickListener {
                // The toggle is worked out from the item's checked flag as captured at bind time.
                // The listener then gets the value the checkbox ends up with.
                binding.contactCheckbox.isChecked = !contactListItem.checked
                this.listener.onContactClicked(contact, binding.contactCheckbox.isChecked)
            }
        }
    }
}
