/*
 * Supplies elevation tokens, defaulting to BelvirexElevation() when none is provided.
 */
package co.belvirex.commonuicompose.theme

import androidx.compose.runtime.staticCompositionLocalOf

val LocalElevation = staticCompositionLocalOf { BelvirexElevation() }
