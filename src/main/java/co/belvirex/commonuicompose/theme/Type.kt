package co.belvirex.commonuicompose.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.FontFamily

/**
 * Font family of every Belvirex text style.
 */
val BelvirexFontFamily: FontFamily = FontFamily.Default

/**
 * The factory object supplies the default only when no provider is present.
 */
val LocalTypography = staticCompositionLocalOf(DefaultTypographyFactory)
