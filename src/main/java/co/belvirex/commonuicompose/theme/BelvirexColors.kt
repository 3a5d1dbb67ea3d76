/*
 * Bundles six color groups into one palette value. Every field has a default, so BelvirexColors()
 * needs no arguments, and copy() can replace a single group.
 */
package co.belvirex.commonuicompose.theme

data class BelvirexColors(
    val themeColors: ThemeColors = ThemeColors(),
    val fixedColors: FixedColors = FixedColors(),
    val textColors: TextColors = TextColors(),
    val stateColors: StateColors = StateColors(),
    val shadowColors: ShadowColors = ShadowColors(),
    val overlayColors: OverlayColors = OverlayColors(),
)
