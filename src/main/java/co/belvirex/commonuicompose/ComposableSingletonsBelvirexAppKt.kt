package co.belvirex.commonuicompose

import androidx.compose.runtime.Composable

/**
 * Pre-built composable lambdas used by BelvirexApp; both render nothing.
 */
internal object ComposableSingletonsBelvirexAppKt {
    /**
     * Held as object properties, so every use shares one lambda instance.
     */
    internal val lambda1: @Composable () -> Unit = {}

    internal val lambda2: @Composable () -> Unit = {}
}
