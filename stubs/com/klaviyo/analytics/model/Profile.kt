// Stand-in for Klaviyo's Android SDK (see com/klaviyo/analytics/Klaviyo.kt): a profile and its keys.
package com.klaviyo.analytics.model

import java.io.Serializable

sealed class ProfileKey(val name: String) {
    object EMAIL : ProfileKey("email")
    object EXTERNAL_ID : ProfileKey("external_id")
    object PHONE_NUMBER : ProfileKey("phone_number")
    object FIRST_NAME : ProfileKey("first_name")
    object LAST_NAME : ProfileKey("last_name")
    object ORGANIZATION : ProfileKey("organization")
    object ADDRESS1 : ProfileKey("address1")
    object ADDRESS2 : ProfileKey("address2")
    object CITY : ProfileKey("city")
    object COUNTRY : ProfileKey("country")
    object ZIP : ProfileKey("zip")

    override fun toString(): String = name
}

class Profile(properties: Map<ProfileKey, Serializable?>) {
    val properties: Map<ProfileKey, Serializable> =
        properties.entries.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()

    operator fun get(key: ProfileKey): Serializable? = properties[key]
}
