package co.belvirex.commondomain.customblock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * A source of custom block template variables (device, cart, customer ...).
 */
interface CustomBlockVariableSource {
    val variables: StateFlow<Map<String, Any>>
}

/**
 * Merges the variables of its sources into one map, updated whenever a source changes. Later sources win on a
 * shared key.
 */
class VariableMapUpdater(private val sources: List<CustomBlockVariableSource>) {

    /**
     * SupervisorJob stops a failing child from cancelling the scope's other coroutines.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Seeded with the sources' current values, so readers get a full map before combine first
     * emits.
     */
    private val mutableVariableMap = MutableStateFlow(merge(sources.map { it.variables.value }))

    val variableMapStateFlow: StateFlow<Map<String, Any>> = mutableVariableMap.asStateFlow()

    /** The scope the merge runs in, for flows derived from the variables. */
    val backgroundJob: CoroutineScope
        get() = scope

    init {
        if (sources.isNotEmpty()) {
            scope.launch {
                combine(sources.map { it.variables }) { maps -> merge(maps.toList()) }
                    .collect { mutableVariableMap.value = it }
            }
        }
    }

    /**
     * Cancels the merge and all work in backgroundJob for good. The map keeps its last value after
     * that.
     */
    fun clear() {
        scope.cancel()
    }

    private fun merge(maps: List<Map<String, Any>>): Map<String, Any> =
        maps.fold(emptyMap()) { merged, map -> merged + map }
}
