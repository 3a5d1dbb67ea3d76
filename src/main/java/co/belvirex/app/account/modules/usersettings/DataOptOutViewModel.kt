/*
 * Runs a data opt-out settings screen. It starts in a loading state that holds the app title.
 * fetchData then loads the privacy link and the stored opt-out flag, and the class handles toggle
 * and dismiss-error events from the UI. A toggle changes the state at once, then writes the new
 * value through the user repository and the tracking use case. If either call throws, it puts the
 * flag back and shows an error. Every change goes through the single state flow by update, which
 * applies each change atomically.
 */
package co.belvirex.app.account.modules.usersettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.account.modules.usersettings.DataOptOutContract.Event
import co.belvirex.app.account.modules.usersettings.DataOptOutContract.State
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.repositories.versions.VersionsRepositoryInterface
import co.belvirex.app.utils.usecases.user.ToggleUserTrackingUseCaseInterface
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DataOptOutViewModel @Inject constructor(
    private val versionsRepository: VersionsRepositoryInterface,
    belvirexConfiguration: BelvirexConfigurationInterface,
    private val toggleUserTracking: ToggleUserTrackingUseCaseInterface,
    private val preferencesHelper: PreferencesHelperInterface,
    private val userRepository: UserRepositoryInterface,
    @Named("Application") applicationScope: CoroutineScope
) : ViewModel(), DataOptOutContract.EventHandler {

    /**
     * The title may be null if the configuration has no app.
     */
    private val _state = MutableStateFlow<State>(State.Loading(belvirexConfiguration.app?.title))
    val state: StateFlow<State> = _state

    // Built on the application scope so the opt-out update is not cancelled with the ViewModel
    private val updateMetafieldScope: CoroutineScope by lazy {
        CoroutineScope(applicationScope.coroutineContext + SupervisorJob())
    }

    fun fetchData() {
        val currentState = _state.value
        // Once the state is Loaded, later calls do nothing.
        if (currentState is State.Loading) {
            viewModelScope.launch {
                val versions = versionsRepository.fetch()
                // A missing or empty URL becomes null, so Loaded holds either a non-empty link or
                // null.
                val privacyUrl = versions?.listing?.privacyURL?.takeIf { it.isNotEmpty() }

                _state.update { state ->
                    State.Loaded(
                        appName = state.appName,
                        optedOut = preferencesHelper.isOptedOutOfThirdPartyTracking(),
                        privacyUrl = privacyUrl,
                    )
                }
            }
        }
    }

    override fun invoke(event: Event) {
        when (event) {
            is Event.ToggleDataOptOut -> {
                viewModelScope.launch {
                    toggleOptOut(event.currentValue)
                }
            }
            is Event.DismissError -> {
                _state.update { state ->
                    (state as? State.Loaded)?.copy(errorMessageRes = null) ?: state
                }
            }
        }
    }

    private fun toggleOptOut(previousState: Boolean) {
        // For example, currentValue false gives newState true, and false is kept so it can be
        // restored on failure.
        val newState = !previousState
        _state.update { state ->
            (state as? State.Loaded)?.copy(
                optedOut = newState,
                isLoading = true
            ) ?: state
        }
        // This runs on the application-based scope, so the writes go on even after viewModelScope
        // is cancelled.
        updateMetafieldScope.launch {
            try {
                userRepository.updateDataOptOut(newState)
                toggleUserTracking(newState)

                _state.update { state ->
                    (state as? State.Loaded)?.copy(isLoading = false) ?: state
                }
            } catch (_: Exception) {
                _state.update { state ->
                    (state as? State.Loaded)?.copy(
                        optedOut = previousState,
                        errorMessageRes = R.string.data_opt_out_update_error,
                        isLoading = false
                    ) ?: state
                }
            }
        }
    }
}
