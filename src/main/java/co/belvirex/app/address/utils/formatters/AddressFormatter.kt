package co.belvirex.app.address.utils.formatters

import co.belvirex.app.address.models.Address
import co.belvirex.app.address.utils.enums.ShippingFieldType
import co.belvirex.app.address.utils.pokos.CountryItem

/** Puts a resolved address in the form's terms. */
class AddressFormatter {

    /** The [address] with its state as the country's province option (matched by code or name), when it has one. */
    fun provinceCityFormatter(address: Address, countries: List<CountryItem>): Address {
        // No matching country, no province field or no options yields an empty list, leaving the
        // address unchanged.
        val options = countries.firstOrNull { it.countryCode == address.country }?.fields
            ?.firstOrNull { it.type == ShippingFieldType.PROVINCE }?.options.orEmpty()
        // Case-insensitive on code or label: state "ca" with an option coded "CA" becomes that
        // option's label.
        options.firstOrNull { it.code.equals(address.state, true) || it.label.equals(address.state, true) }?.let {
            address.state = it.label
        }
        // The passed object itself, possibly changed.
        return address
    }
}
