package co.belvirex.app.productdetails.modules.details

import android.view.View

import co.belvirex.commonandroid.extensions.view.isVisible

/** Delegate for the `isVisible` property of any View. */
internal class ProductDetailsProgressIndicatorVisibility(
    private val view: View
) {

    /** Redirect property to the actual View. */
    var isVisible: Boolean
        get() = view.isVisible
        set(value) {
            // Nothing is cached. Reads and writes always go to the wrapped view.
            view.isVisible = value
        }
}
