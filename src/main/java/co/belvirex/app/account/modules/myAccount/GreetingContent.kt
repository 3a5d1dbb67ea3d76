/*
 * Produces a lazy-list item that shows a greeting in heading style and the secondary text color.
 */
package co.belvirex.app.account.modules.myAccount

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.belvirex.app.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

internal fun greetingContent(
    firstName: String?
): @Composable LazyItemScope.() -> Unit = {
    Text(
        text = firstName?.let {
            // Only a null name falls back to the default greeting; any non-null name, even an
            // empty one, fills the welcome string's argument.
            stringResource(R.string.account_welcome, it)
        } ?: stringResource(R.string.account_welcome_default),
        color = BelvirexTheme.colors.textColors.secondaryText,
        style = BelvirexTheme.typography.h1
    )
}
