/*
 * Builds the rows of the account list. Each LazyItemScope extension passes its arguments to a
 * content function that returns a composable lambda. It then invokes that lambda with the current
 * item scope, adding the row index for option rows. The footer is built directly as a text button
 * whose click is DeleteAccountNavigation over the given NavHostController.
 */
package co.belvirex.app.account.modules.myAccount

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import co.belvirex.app.R
import co.belvirex.app.account.modules.myAccount.recentlyViewed.RecentlyViewedUIState
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonuicompose.components.BelvirexTextButton
import co.belvirex.multiplatform.models.appconfig.NavItemConfig
import kotlinx.collections.immutable.ImmutableList

// The rows of the My Account list (MyAccountScreen.kt).

@Composable
internal fun LazyItemScope.greeting(firstName: String?) =
    greetingContent(firstName)(this)

/**
 * index picks the entry from accountOptions and is supplied when the lambda runs, not to the
 * content builder.
 */
@Composable
internal fun LazyItemScope.accountOptionItem(
    accountOptions: ImmutableList<NavItemConfig.NavItemIcon>,
    index: Int,
    context: Context,
    onItemClicked: (Context, NavItemConfig.NavItemIcon) -> Unit,
) = accountOptionContent(accountOptions, onItemClicked, context)(this, index)

@Composable
internal fun LazyItemScope.recentlyViewedSection(
    context: Context,
    recentlyViewedUIState: RecentlyViewedUIState,
    onRecentlyViewedProductClicked: (Context, ProductWithVariantId) -> Unit,
) = recentlyViewedSectionContent(context, recentlyViewedUIState, onRecentlyViewedProductClicked)(this)

/** The link to the delete account screen. */
@Composable
internal fun footer(navController: NavHostController) {
    BelvirexTextButton(
        text = stringResource(R.string.account_delete),
        onClick = DeleteAccountNavigation(navController),
    )
}
