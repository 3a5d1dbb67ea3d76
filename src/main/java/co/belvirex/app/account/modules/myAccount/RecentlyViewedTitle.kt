/*
 * Renders the localized recently viewed heading as a lazy-list item, styled with the theme's h3
 * typography and secondary text colour.
 */
package co.belvirex.app.account.modules.myAccount

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * stringResource reads the current configuration, so the heading text follows locale changes when
 * it recomposes.
 */
internal val recentlyViewedTitle: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(
            co.belvirex.app.R.string.common_recently_viewed
        ),
        style = BelvirexTheme.typography.h3,
        color = BelvirexTheme.colors.textColors.secondaryText,
    )
}
