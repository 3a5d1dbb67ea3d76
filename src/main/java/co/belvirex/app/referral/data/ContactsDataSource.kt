/*
 * Builds one Contact per display name from the provider's phone rows, on the IO dispatcher. Names
 * equal apart from case merge into one entry under the first spelling met, with numbers kept in
 * row order.
 */
package co.belvirex.app.referral.data

import android.app.Application
import android.provider.ContactsContract
import co.belvirex.app.referral.data.models.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the device's contacts that have a phone number (READ_CONTACTS), sorted by name.
 */
object ContactsDataSource {

    suspend fun fetchContacts(application: Application): List<Contact> = withContext(Dispatchers.IO) {
        val numbersByName = sortedMapOf<String, MutableList<String>>(String.CASE_INSENSITIVE_ORDER)
        // A null cursor leaves the map empty, so the result is an empty list.
        application.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
            null,
            null,
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Indexes follow the projection: 0 is the name, 1 the number.
                val name = cursor.getString(0)
                val number = cursor.getString(1)
                if (!name.isNullOrBlank() && !number.isNullOrBlank()) {
                    numbersByName.getOrPut(name) { mutableListOf() }.add(number)
                }
            }
        }
        numbersByName.map { (name, numbers) -> Contact(name, numbers) }
    }
}
