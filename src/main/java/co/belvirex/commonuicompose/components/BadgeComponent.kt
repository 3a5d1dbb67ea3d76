/*
 * Holds a badge's data as an immutable value: shared component specifications, required text, and
 * an optional composable icon and text color.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import co.belvirex.commonuicompose.components.internal.Component
import co.belvirex.commonuicompose.components.internal.Specifications

/**
 * Only specifications and text must be given; icon and textColor default to null when omitted.
 */
data class BadgeComponent(
    override val specifications: Specifications,
    val icon: @Composable (() -> Unit)? = null,
    val text: String,
    val textColor: Color? = null,
) : Component
