package co.belvirex.app.dashboard.modules

import android.view.View

import co.belvirex.commonandroid.extensions.view.isVisible

// Bound reference to the view's isVisible property
internal class DashboardTabFragmentRegisterObserversClosure1x8(private val receiver: View) {
    fun get(): Boolean = receiver.isVisible

    fun set(value: Boolean) {
        receiver.isVisible = value
    }
}
