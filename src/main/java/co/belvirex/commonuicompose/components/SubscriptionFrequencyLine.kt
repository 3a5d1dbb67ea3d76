package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

/** Text line describing the subscription frequency ("every N unit"). */
internal fun subscriptionFrequencyLine(
    interval: Int,
    unit: String,
): @Composable ColumnScope.() -> Unit = {
    TextLineOption(
        mainText = stringResource(R.string.subscriptions_every, interval, unit),
        mainTextStyle = BelvirexTheme.typography.mainText,
        mainTextColor = BelvirexTheme.colors.textColors.secondaryText,
        leading = {
            Icon(
                painter = painterResource(
                    id = R.drawable.ic_right_arrow
                ),
                contentDescription = null,
                tint = Color.Unspecified,
            )
        }
    )
}
