package co.belvirex.app.productdetails.models

import co.belvirex.app.productdetails.utils.enums.SisterProductType
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository

/**
 * A product of the same style in another size range ([type]); [productId] is its product, none for the designated
 * one (the product shown).
 */
data class SisterProduct(val type: SisterProductType, val isDesignated: Boolean, val productId: String?) {
    /** The size range's name as shown (e.g. "Plus"). */
    val name: String
        get() = ResourceRepository.getString(type.nameRes)
}
