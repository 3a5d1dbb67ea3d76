package co.belvirex.app.referral.contactsharing

import co.belvirex.app.referral.data.models.Contact

/**
 * Told when a contact of the list is checked or unchecked.
 */
interface ContactListener {
    fun onContactSelected(contact: Contact)

    fun onContactDeselected(contact: Contact)

    /**
     * Default routes a click by the new checked state to the matching callback.
     */
    fun onContactClicked(contact: Contact, checked: Boolean) {
        if (checked) onContactSelected(contact) else onContactDeselected(contact)
    }
}
