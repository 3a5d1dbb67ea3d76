package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

/** Text line with a trailing arrow shown in the ship-to-store card. */
internal fun shipToStoreLine(
    mainText: String,
): @Composable ColumnScope.() -> Unit = {
    TextLineOption(
        mainText = mainText,
        mainTextStyle = BelvirexTheme.typography.mainText,
        mainTextColor = BelvirexTheme.colors.textColors.secondaryText,
        trailingIcon = R.drawable.ic_right_arrow
    )
}
