package co.belvirex.app.address.models

/** An address resolved from a picked place: [country] is the country's code. */
data class Address(
    var street: String? = null,
    var city: String? = null,
    var state: String? = null,
    var province: String? = null,
    var zip: String? = null,
    var country: String? = null,
)
