package co.belvirex.app.productdetails.modules.details

import co.belvirex.app.utils.helpers.CartIconDrawableHelper

/** Lambda providing access to the [CartIconDrawableHelper] singleton. */
internal object ProductDetailsActivityCartIconDrawableHelperClosure2 : () -> CartIconDrawableHelper {

    override fun invoke(): CartIconDrawableHelper = CartIconDrawableHelper
}
