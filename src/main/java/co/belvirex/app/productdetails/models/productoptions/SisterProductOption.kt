package co.belvirex.app.productdetails.models.productoptions

import co.belvirex.app.models.productoption.ProductOption

class SisterProductOption(name: String, sisterProductValues: List<SisterProductOptionValue>): ProductOption(name, sisterProductValues) {

    // Copy of [values], to avoid cast exceptions when attempting to access custom objects via [values]
    private val sisterProductValues = sisterProductValues

    /**
     * Returns the constructor's list, typed as SisterProductOptionValue for callers.
     */
    override val values: List<SisterProductOptionValue>
        get() = sisterProductValues
}
