/*
 * Renders a recently viewed products section from a RecentlyViewedUIState. RecentlyViewedContent
 * picks one visual per state and passes the Context and click callback down to a horizontally
 * scrolling row of products. The loading, empty and error states all draw a fixed-height bordered
 * card, holding either a spinner or an icon with a message. The previews give each composable
 * fixed data inside BelvirexTheme, which supplies the spacing, colours, shapes and typography
 * these composables read.
 */
package co.belvirex.app.account.modules.myAccount.recentlyViewed

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import co.belvirex.app.R
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonuicompose.theme.BelvirexTheme
import com.shopify.buy3.Storefront
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Composable
fun RecentlyViewedContent(
    context: Context,
    recentlyViewedUIState: RecentlyViewedUIState,
    onRecentlyViewedProductClicked: (Context, ProductWithVariantId) -> Unit
) {
    // Empty and Error share one placeholder, so a failed load looks the same as having viewed
    // nothing. Any state not matched here renders nothing. The Context is not used here; it is
    // only forwarded so the click callback can receive it.
    when (recentlyViewedUIState) {
        is RecentlyViewedUIState.Loading -> RecentlyViewedLoading()
        is RecentlyViewedUIState.Empty, is RecentlyViewedUIState.Error -> RecentlyViewedEmpty()
        is RecentlyViewedUIState.Success -> RecentlyViewedList(
            
            context,
            
            recentlyViewedUIState.recentlyViewedProducts,
            onRecentlyViewedProductClicked
        )

        else -> {}
    }
}

@Composable
private fun RecentlyViewedList(
    context: Context,
    recentlyViewedProducts: ImmutableList<ProductWithVariantId>,
    onRecentlyViewedProductClicked: (Context, ProductWithVariantId) -> Unit
) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.gutter)) {
        // Items are counted by list size and given no keys, so each slot is identified only by its
        // position. RecentlyViewedCarouselItem receives the whole list and returns a function,
        // which is called with this LazyItemScope and the index. For a three-item list it runs for
        // indices 0, 1 and 2. A Success state with an empty list draws an empty row, not the
        // placeholder.
        items(
            recentlyViewedProducts.size,
            itemContent = { index ->
                RecentlyViewedCarouselItem(
                    recentlyViewedProducts,
                    onRecentlyViewedProductClicked,
                    context
                )(this, index)
            }
        )
    }
}

@Composable
internal fun RecentlyViewedEmpty(modifier: Modifier = Modifier) {
    // The 144.dp height and the border match RecentlyViewedLoading, so the card keeps its size
    // when the state switches between loading and empty.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(144.dp)
            .border(
                1.dp, BelvirexTheme.colors.fixedColors.deactivated, BelvirexTheme.shapes.card
            )
            .padding(BelvirexTheme.spacing.grid.large),
        verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.medium),
        horizontalAlignment = Alignment.CenterHorizontally

    ) {
        // The icon's content description reuses the same string that the text below displays.
        Icon(
            painter = painterResource(R.drawable.ic_not_seen),
            contentDescription = stringResource(id = R.string.account_start_browsing),
            tint = BelvirexTheme.colors.fixedColors.deactivated
        )
        Text(
            text = stringResource(id = R.string.account_start_browsing),
            color = BelvirexTheme.colors.fixedColors.deactivated,
            textAlign = TextAlign.Center,
            style = BelvirexTheme.typography.h2
        )
    }
}

@Composable
internal fun RecentlyViewedLoading(modifier: Modifier = Modifier) {
    // Arrangement.Center centres the spinner vertically within the fixed-height card.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(144.dp)
            .border(
                1.dp, BelvirexTheme.colors.fixedColors.deactivated, BelvirexTheme.shapes.card
            )
            .padding(BelvirexTheme.spacing.grid.large),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally

    ) {
        CircularProgressIndicator(
            color = BelvirexTheme.colors.themeColors.accentColor
        )
    }
}

@PreviewLightDark
@Composable
fun RecentlyViewedSuccessPreview() {
    // Only the title is set on each product, and all three titles are the same. The variant ids
    // passed below are empty strings.
    val product = Storefront.Product().apply {
        this.title = "Nothing But Trouble Coat Black Lorem Ipsum"
    }
    val product2 = Storefront.Product().apply {
        this.title = "Nothing But Trouble Coat Black Lorem Ipsum"
    }
    val product3 = Storefront.Product().apply {
        this.title = "Nothing But Trouble Coat Black Lorem Ipsum"
    }

    BelvirexTheme {
        // LocalContext.current supplies the Context that a real caller would pass in.
        // NoOpProductClick is passed as the click handler.
        RecentlyViewedContent(
            context = LocalContext.current,
            recentlyViewedUIState = RecentlyViewedUIState.Success(
                persistentListOf(
                    ProductWithVariantId(product, ""),
                    ProductWithVariantId(product2, ""),
                    ProductWithVariantId(product3, ""),
                )
            ),
            onRecentlyViewedProductClicked = NoOpProductClick
        )
    }
}

@PreviewLightDark
@Composable
fun RecentlyViewedLoadingPreview() {
    BelvirexTheme {
        RecentlyViewedLoading()
    }
}

@PreviewLightDark
@Composable
fun RecentlyViewedErrorPreview() {
    BelvirexTheme {
        // run only scopes the call to the Error object. The preview draws RecentlyViewedEmpty,
        // just as RecentlyViewedContent does for the Error state.
        RecentlyViewedUIState.Error.run { RecentlyViewedEmpty() }
    }
}

@PreviewLightDark
@Composable
fun RecentlyViewedEmptyPreview() {
    BelvirexTheme {
        RecentlyViewedEmpty()
    }
}
