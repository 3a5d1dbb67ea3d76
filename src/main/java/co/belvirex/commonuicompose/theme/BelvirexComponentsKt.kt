/*
 * Publishes BelvirexComponents through a static composition local, so reads without a provider get
 * a default BelvirexComponents(). Providing a new value recomposes the whole provided subtree, not
 * only the places that read it.
 */
@file:JvmName("BelvirexComponentsKt")

package co.belvirex.commonuicompose.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalComponents: ProvidableCompositionLocal<BelvirexComponents> =
    staticCompositionLocalOf { BelvirexComponents() }
