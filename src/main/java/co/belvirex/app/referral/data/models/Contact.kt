package co.belvirex.app.referral.data.models

import java.io.Serializable

/**
 * A contact of the device's address book with its phone numbers.
 */
data class Contact(
    val name: String,
    val phoneNumbers: List<String>
) : Serializable
