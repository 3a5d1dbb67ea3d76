package co.belvirex.commonuicompose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Pre-built composable lambdas used by BelvirexApp; both render nothing.
 */
object `ComposableSingletons$BelvirexAppKt` {
    internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1443650634,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0x0b) != 0x02 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1443650634,
                    changed,
                    -1,
                    "co.belvirex.commonuicompose.ComposableSingletons\$BelvirexAppKt.lambda-1.<anonymous> (BelvirexApp.kt:50)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    internal val `lambda-2`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1886379027,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0x0b) != 0x02 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1886379027,
                    changed,
                    -1,
                    "co.belvirex.commonuicompose.ComposableSingletons\$BelvirexAppKt.lambda-2.<anonymous> (BelvirexApp.kt:80)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>
}
