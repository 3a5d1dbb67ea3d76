package co.belvirex.app.utils.extensions

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * A custom block's own variables: the shared [variables] plus the block's configuration (`blockConfig`) and the
 * keys of the integrations it may use that the store has turned on (`integrations`).
 */
fun combineBlockVariablesIntoNewFlow(
    variables: StateFlow<Map<String, Any>>,
    availableIntegrations: List<String>,
    blockConfig: Any?,
    scope: CoroutineScope,
): StateFlow<Map<String, Any>> {
    fun blockVariables(shared: Map<String, Any>): Map<String, Any> {
        // This is recomputed on every change of [variables], so it reads the current settings each
        // time. Only integrations that are enabled, named and listed in [availableIntegrations]
        // are kept.
        val integrations = IntegrationHelper.integrationsFromSettings
            .filter { it.enabled && it.name != null && it.name in availableIntegrations }
            .associate { it.name!! to mapOf("key" to it.key.orEmpty()) }
        // On `+`, later maps win, so the block's `integrations` and `blockConfig` replace shared
        // keys of those names. A null [blockConfig] adds no key.
        return shared + mapOf("integrations" to integrations) +
            (blockConfig?.let { mapOf("blockConfig" to it) } ?: emptyMap())
    }
    // It starts eagerly with the current value, so it holds block variables before anyone
    // collects.
    return variables.map { blockVariables(it) }
        .stateIn(scope, SharingStarted.Eagerly, blockVariables(variables.value))
}

/** The same, called on the shared variables. */
@JvmName("combineSharedBlockVariablesIntoNewFlow")
fun StateFlow<Map<String, Any>>.combineBlockVariablesIntoNewFlow(
    availableIntegrations: List<String>,
    blockConfig: Any?,
    scope: CoroutineScope,
): StateFlow<Map<String, Any>> = combineBlockVariablesIntoNewFlow(this, availableIntegrations, blockConfig, scope)
