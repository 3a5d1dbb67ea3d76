package co.belvirex.app.account.utils.helpers

import com.google.gson.JsonObject

/**
 * Merges multiple JsonObjects together. Currently does not handle overrides.
 */
fun mergeJsonObjects(vararg jsonObjects: JsonObject):  JsonObject {
    val combined = JsonObject()
    for (jsonObject in jsonObjects) {
        for ((key, value) in jsonObject.entrySet()) {
            // JsonObject.add replaces an existing key, so a later object's value wins.
            combined.add(key, value)
        }
    }
    return combined
}
