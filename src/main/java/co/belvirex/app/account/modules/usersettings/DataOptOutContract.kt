/*
 * Declares the data opt-out screen's state and events: State is either Loading or Loaded with the
 * opt-out flag, link and optional error, and user actions reach an EventHandler as Events.
 */
package co.belvirex.app.account.modules.usersettings

import androidx.annotation.StringRes

interface DataOptOutContract {
    sealed class State(open val appName: String? = null) {
        data class Loading(override val appName: String?) : State(appName)
        data class Loaded(
            override val appName: String?,
            val optedOut: Boolean = false,
            val privacyUrl: String? = null,
            @StringRes val errorMessageRes: Int? = null,
            val isLoading: Boolean = false,
        ) : State(appName)
    }

    sealed class Event {
        data class ToggleDataOptOut(val currentValue: Boolean) : Event()
        object DismissError : Event()
    }

    interface EventHandler {
        fun invoke(event: Event)
    }
}
