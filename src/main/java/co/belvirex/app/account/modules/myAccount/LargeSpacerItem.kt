/*
 * Provides a lazy-list item that renders only blank space, sized by the theme's large grid step.
 */
package co.belvirex.app.account.modules.myAccount

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Width and height both take the large value; change grid.large here to resize this gap.
 */
internal val largeSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier.size(BelvirexTheme.spacing.grid.large)
    )
}
