/*
 * Ties each sister product variant to its metafield key and its display string resource, and finds
 * a type from either value, returning null when nothing matches.
 */
package co.belvirex.app.productdetails.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.R
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository

enum class SisterProductType(val metafieldKey: String, @StringRes val nameRes: Int) {
    PLUS("plus_link", R.string.product_details_plus),
    MISSES("misses_link", R.string.product_details_misses),
    PETITE("petite_link", R.string.product_details_petite);

    companion object {
        private val metafieldKeyToTypeMap: Map<String, SisterProductType> =
            entries.associateBy { it.metafieldKey }

        /**
         * Built on the first fromName call, so the strings are resolved only once; a lookup
         * matches only the exact resolved text.
         */
        private val nameToTypeMap: Map<String, SisterProductType> by lazy {
            entries.associateBy { ResourceRepository.getString(it.nameRes) }
        }

        fun fromMetafieldKey(metafieldKey: String): SisterProductType? {
            return metafieldKeyToTypeMap[metafieldKey]
        }

        fun fromName(name: String): SisterProductType? {
            return nameToTypeMap[name]
        }
    }
}
