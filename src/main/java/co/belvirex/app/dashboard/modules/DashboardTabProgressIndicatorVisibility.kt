package co.belvirex.app.dashboard.modules

import android.view.View

import co.belvirex.commonandroid.extensions.view.isVisible

// Bound reference to the view's isVisible property
internal class DashboardTabProgressIndicatorVisibility(private val view: View) {
    /**
     * Reads the view live on each call; nothing is cached here.
     */
    fun get(): Boolean = view.isVisible

    fun set(value: Boolean) {
        view.isVisible = value
    }
}
