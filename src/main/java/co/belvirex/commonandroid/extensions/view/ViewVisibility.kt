package co.belvirex.commonandroid.extensions.view

import android.view.View

/**
 * Whether the view is VISIBLE; setting false makes it GONE.
 */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // False means GONE, so the view also gives up its space.
        visibility = if (value) View.VISIBLE else View.GONE
    }

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Makes the view VISIBLE when [isVisible] is true, GONE otherwise.
 */
@JvmName("setVisibleOrGone")
fun View.setVisible(isVisible: Boolean) {
    // this. picks the property, not the parameter of the same name.
    this.isVisible = isVisible
}
