package co.belvirex.app.referral.contactsharing

import co.belvirex.app.referral.data.models.Contact

/**
 * A row of the contact list: a letter heading or a contact, with whether it is checked.
 */
sealed class ContactListItem(val viewType: Int) {
    /**
     * viewType is the ContactViewType ordinal, so reordering that enum changes every row's view
     * type.
     */
    data class HeaderItem(val title: String) : ContactListItem(ContactViewType.HEADER.ordinal)

    data class ContactItem(val contact: Contact, var checked: Boolean = false) : ContactListItem(ContactViewType.CONTACT.ordinal)
}
