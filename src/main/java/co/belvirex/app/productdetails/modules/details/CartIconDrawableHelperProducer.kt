package co.belvirex.app.productdetails.modules.details

import co.belvirex.app.utils.helpers.CartIconDrawableHelper

/** Lambda providing access to the [CartIconDrawableHelper] singleton. */
internal object CartIconDrawableHelperProducer : () -> CartIconDrawableHelper {

    /**
     * Returns the object itself, so every lazy holder shares the one instance.
     */
    override fun invoke(): CartIconDrawableHelper = CartIconDrawableHelper
}
