package co.belvirex.app.utils.listeners

import co.belvirex.datamodel.models.ugc.UGCProduct

/** Taps on a UGC strip or gallery: "view all", or a product shown in a photo. */
interface UGCListener {
    /**
     * Optional: the default does nothing, so hosts without "view all" skip it.
     */
    fun onViewAllClicked() = Unit
    fun onProductClicked(product: UGCProduct)
}
