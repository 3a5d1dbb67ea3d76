/*
 * Renders the account screen from two LiveData streams held by MyAccountViewModel: one for the
 * account state and one for recently viewed products. MyAccountScreen observes both, swaps a
 * missing value for Empty, and hands them to MyAccountContent. MyAccountContent picks a loading,
 * empty or full view from the account state alone. Only the full view, MyAccount, lays out the
 * greeting, option rows, divider, recently viewed section and footer in one LazyColumn. Clicks go
 * back to the view model through the two function references, and the previews feed
 * MyAccountContent fixed states.
 */
package co.belvirex.app.account.modules.myAccount

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import co.belvirex.app.R
import co.belvirex.app.account.modules.myAccount.recentlyViewed.RecentlyViewedUIState
import co.belvirex.app.utils.listeners.AccountListener
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonuicompose.components.EmptyStateStandard
import co.belvirex.commonuicompose.components.LoadingStateStandard
import co.belvirex.commonuicompose.components.BelvirexSurface
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.multiplatform.models.appconfig.Image
import co.belvirex.multiplatform.models.appconfig.NavItemConfig
import com.shopify.buy3.Storefront
import kotlinx.collections.immutable.persistentListOf

/**
 * Entry point that owns the view model. The AccountListener notice is sent only when the context
 * implements that interface, and it runs on every composition of this function, not once per
 * visit.
 */
@Composable
internal fun MyAccountScreen(
    context: Context,
    navController: NavHostController,
    modifier: Modifier = Modifier,
    model: MyAccountViewModel = viewModel(),
) {
    (context as? AccountListener)?.onShowMyAccount()

    // observeAsState() has no initial value, so this is null until the LiveData emits. The null is
    // mapped to MyAccountUIState.Empty below, which shows the empty view on the first frame.
    val myAccountUIState = model.myAccountUIStateLiveData.observeAsState().value
    // Read on its own, so a recently viewed update recomposes the screen even when the account
    // state is unchanged.
    val recentlyViewedUIState = model.recentlyViewedUIStateLiveData.observeAsState().value

    // Wraps the content in BelvirexSurface, with the caller's modifier applied inside it.
    BelvirexSurface {
        // The caller's modifier comes first, then fillMaxSize, then padding, so the content fills
        // the space and is then inset by the theme margin on every side.
        MyAccountContent(
            context = context,
            navController = navController,
            myAccountUIState = myAccountUIState ?: MyAccountUIState.Empty,
            recentlyViewedUIState = recentlyViewedUIState ?: RecentlyViewedUIState.Empty,
            onAccountOptionClicked = model::onAccountOptionClicked,
            onRecentlyViewedProductClicked = model::onRecentlyViewedProductClicked,
            modifier = modifier
                .fillMaxSize()
                .padding(BelvirexTheme.spacing.margin)
        )
    }
}

@Composable
fun MyAccountContent(
    context: Context,
    navController: NavHostController,
    myAccountUIState: MyAccountUIState,
    recentlyViewedUIState: RecentlyViewedUIState,
    onAccountOptionClicked: (Context, NavItemConfig.NavItemIcon) -> Unit,
    onRecentlyViewedProductClicked: (Context, ProductWithVariantId) -> Unit,
    modifier: Modifier = Modifier
) {
    // Only the Success branch uses recentlyViewedUIState, modifier and the callbacks. The other
    // branches ignore them, so recently viewed products never appear unless the account state is
    // Success.
    when (myAccountUIState) {
        is MyAccountUIState.Success -> {
            // Passes the whole Success state so MyAccount can read options and firstName from it.
            MyAccount(
                context = context,
                navController = navController,
                success = myAccountUIState,
                onAccountOptionClicked = onAccountOptionClicked,
                recentlyViewedUIState = recentlyViewedUIState,
                onRecentlyViewedProductClicked = onRecentlyViewedProductClicked,
                modifier = modifier
            )
        }

        is MyAccountUIState.Loading -> {
            // Called without the modifier, so the fill and margin from MyAccountScreen do not
            // apply to the loading view.
            LoadingStateStandard()
        }

        is MyAccountUIState.Empty, is MyAccountUIState.Error -> {
            // Empty and Error share one view, so the user cannot tell them apart.
            EmptyStateStandard()
        }
    }
}

/**
 * Builds the single scrolling list. The order of item blocks below is the order on screen.
 */
@Composable
private fun MyAccount(
    context: Context,
    navController: NavHostController,
    success: MyAccountUIState.Success,
    recentlyViewedUIState: RecentlyViewedUIState,
    onAccountOptionClicked: (Context, NavItemConfig.NavItemIcon) -> Unit,
    onRecentlyViewedProductClicked: (Context, ProductWithVariantId) -> Unit,
    modifier: Modifier = Modifier
) {
    // Read once per composition, and its size sets how many option rows are built.
    val navItems = success.options
    // May be null, as both success previews show, so greeting has to accept null.
    val user = success.firstName

    // Every part is its own lazy item, so only the rows on screen are composed.
    LazyColumn(modifier = modifier) {
        item {
            greeting(user)
        }
        item {
            Spacer(modifier = Modifier.height(BelvirexTheme.spacing.large))
        }
        // Builds one row per option by index: eight options give indices 0 to 7. Each row gets the
        // full list and picks its own entry.
        items(navItems.size) {
            accountOptionItem(
                accountOptions = navItems,
                index = it,
                context = context,
                onItemClicked = onAccountOptionClicked
            )
        }
        // Spacers of spacing.large sit above and below the divider, giving equal gaps on both
        // sides.
        item {
            Spacer(modifier = Modifier.height(BelvirexTheme.spacing.large))
        }
        item {
            HorizontalDivider()
        }
        item {
            Spacer(modifier = Modifier.height(BelvirexTheme.spacing.large))
        }
        item {
            // Handles every RecentlyViewedUIState inside one item, so its loading or empty look is
            // decided by recentlyViewedSection, not by this list.
            recentlyViewedSection(
                context = context,
                recentlyViewedUIState = recentlyViewedUIState,
                onRecentlyViewedProductClicked = onRecentlyViewedProductClicked
            )
        }
        item {
            Spacer(modifier = Modifier.height(BelvirexTheme.spacing.large))
        }
        item {
            // The footer is the only part given navController, so any navigation from this list
            // starts there.
            footer(navController)
        }
    }
}

// Subscriptions icon is tinted green, every other internal icon uses the secondary text color
internal fun getColorForInternalIcon(icon: Image?): Int =
    if (icon?.url == "menu-icon-subscriptions") R.color.green else R.color.text_secondary


//region Previews
@Composable
@Preview
fun MyAccountContentSuccessPreview() {
    // Eight options whose extra constructor fields are null, enough to fill the option rows.
    val accountOptions =
        persistentListOf(
            NavItemConfig.NavItemIcon("My Orders", null, null),
            NavItemConfig.NavItemIcon("My Favorites", null, null),
            NavItemConfig.NavItemIcon("My Hybrid Page", null, null),
            NavItemConfig.NavItemIcon("Web View", null, null),
            NavItemConfig.NavItemIcon("Share With Friends", null, null),
            NavItemConfig.NavItemIcon("My Rewards", null, null),
            NavItemConfig.NavItemIcon("Manage Subscriptions", null, null),
            NavItemConfig.NavItemIcon("Notifications", null, null)
        )
    // Three Storefront products built directly, with only a title set.
    val recentlyViewedProducts = persistentListOf(
        ProductWithVariantId(
            product = Storefront.Product().apply {
                // Title is set through the Storefront.Product setter inside apply.
                title = "Red Hat"
            },
            variantId = ""
        ),
        ProductWithVariantId(
            product = Storefront.Product().apply {
                title = "Black Coat"
            },
            variantId = ""
        ),
        ProductWithVariantId(
            product = Storefront.Product().apply {
                title = "Green Shoes"
            },
            variantId = ""
        )
    )

    // Wraps the preview in the app theme, since MyAccount reads BelvirexTheme.spacing.
    BelvirexTheme {
        MyAccountContent(
            context = LocalContext.current,
            navController = rememberNavController(),
            myAccountUIState = MyAccountUIState.Success(
                options = accountOptions,
                firstName = null
            ),
            recentlyViewedUIState = RecentlyViewedUIState.Success(recentlyViewedProducts),
            onAccountOptionClicked = { _, _ -> },
            onRecentlyViewedProductClicked = { _, _ -> }
        )
    }
}

/**
 * Same options with an Empty recently viewed state, to show the list when the recently viewed
 * section has nothing to show.
 */
@Composable
@Preview
fun MyAccountContentSuccessWithEmptyProductsPreview() {
    val accountOptions =
        persistentListOf(
            NavItemConfig.NavItemIcon("My Orders", null, null),
            NavItemConfig.NavItemIcon("My Favorites", null, null),
            NavItemConfig.NavItemIcon("My Hybrid Page", null, null),
            NavItemConfig.NavItemIcon("Web View", null, null),
            NavItemConfig.NavItemIcon("Share With Friends", null, null),
            NavItemConfig.NavItemIcon("My Rewards", null, null),
            NavItemConfig.NavItemIcon("Manage Subscriptions", null, null),
            NavItemConfig.NavItemIcon("Notifications", null, null)
        )

    BelvirexTheme {
        MyAccountContent(
            context = LocalContext.current,
            navController = rememberNavController(),
            myAccountUIState = MyAccountUIState.Success(
                options = accountOptions,
                firstName = null
            ),
            recentlyViewedUIState = RecentlyViewedUIState.Empty,
            onAccountOptionClicked = { _, _ -> },
            onRecentlyViewedProductClicked = { _, _ -> }
        )
    }
}

/**
 * The recently viewed state does not matter here, because the Loading branch never reads it.
 */
@Composable
@Preview
fun MyAccountContentLoadingPreview() {
    BelvirexTheme {
        MyAccountContent(
            context = LocalContext.current,
            navController = rememberNavController(),
            myAccountUIState = MyAccountUIState.Loading,
            recentlyViewedUIState = RecentlyViewedUIState.Empty,
            onAccountOptionClicked = { _, _ -> },
            onRecentlyViewedProductClicked = { _, _ -> }
        )
    }
}

/**
 * Shows the Error state, which draws the same EmptyStateStandard as the Empty preview.
 */
@Composable
@Preview
fun MyAccountContentErrorPreview() {
    BelvirexTheme {
        MyAccountContent(
            context = LocalContext.current,
            navController = rememberNavController(),
            myAccountUIState = MyAccountUIState.Error,
            recentlyViewedUIState = RecentlyViewedUIState.Empty,
            onAccountOptionClicked = { _, _ -> },
            onRecentlyViewedProductClicked = { _, _ -> }
        )
    }
}

/**
 * Shows the Empty state, the same view MyAccountScreen gives before its LiveData first emits.
 */
@Composable
@Preview
fun MyAccountContentEmptyPreview() {
    BelvirexTheme {
        MyAccountContent(
            context = LocalContext.current,
            navController = rememberNavController(),
            myAccountUIState = MyAccountUIState.Empty,
            recentlyViewedUIState = RecentlyViewedUIState.Empty,
            onAccountOptionClicked = { _, _ -> },
            onRecentlyViewedProductClicked = { _, _ -> }
        )
    }
}
//endregion
