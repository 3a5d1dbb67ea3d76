package co.belvirex.commonuicompose.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Text styles used by Belvirex composables, all set in [BelvirexFontFamily].
 */
data class BelvirexTypography(
    val h1: TextStyle = TextStyle(fontFamily = BelvirexFontFamily, fontWeight = FontWeight.Normal, fontSize = 23.sp),
    val h2: TextStyle = TextStyle(fontFamily = BelvirexFontFamily, fontWeight = FontWeight.Medium, fontSize = 18.sp),
    val h3: TextStyle = TextStyle(fontFamily = BelvirexFontFamily, fontWeight = FontWeight.Normal, fontSize = 18.sp),
    val mainText: TextStyle = TextStyle(fontFamily = BelvirexFontFamily, fontWeight = FontWeight.Normal, fontSize = 15.sp, lineHeight = 24.sp),
    val mainTextSemibold: TextStyle = TextStyle(fontFamily = BelvirexFontFamily, fontWeight = FontWeight.SemiBold, fontSize = 15.sp, lineHeight = 24.sp),
    val supportingText: TextStyle = TextStyle(fontFamily = BelvirexFontFamily, fontWeight = FontWeight.Normal, fontSize = 12.sp, lineHeight = 15.6.sp),
    val labelText: TextStyle = TextStyle(fontFamily = BelvirexFontFamily, fontWeight = FontWeight.Normal, fontSize = 10.sp, lineHeight = 13.sp),
)
