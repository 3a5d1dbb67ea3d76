package co.belvirex.app.account.modules.myAccount

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.belvirex.app.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

internal class MyAccountScreenMyAccountClosure1x1(
    private val firstName: String?
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Text(
            text = firstName?.let {
                stringResource(R.string.account_welcome, it)
            } ?: stringResource(R.string.account_welcome_default),
            color = BelvirexTheme.colors.textColors.secondaryText,
            style = BelvirexTheme.typography.h1
        )
    }
}
