/*
 * Lazy-list content for the wishlist picker. It adds one row per wishlist and then always appends
 * one final "create new" item. Each row wraps its wishlist in a WishlistClickAction, so a tap
 * reports that wishlist. The final item calls onCreateNewWishlistClicked. With an empty list, only
 * the "create new" item appears.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration

import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.data.WishList
import co.belvirex.commonuicompose.theme.BelvirexTheme

// Lists the wishlists, followed by a "create new" link.
internal class WishlistModalItems(
    private val wishlists: List<WishList>,
    private val onWishlistClicked: (WishList) -> Unit,
    private val onCreateNewWishlistClicked: () -> Unit
) : Function1<LazyListScope, Unit> {
    /**
     * Wishlist rows come first and in list order, then the trailing item.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(
            count = wishlists.size
        ) { index ->
            val wishlist = wishlists[index]
            // The spacing is read inside the item, because theme values can only be read from
            // composable content.
            val spacing = BelvirexTheme.spacing
            // A margin-sized spacer is placed above every row, including the first.
            Spacer(modifier = Modifier.size(spacing.margin))
            // The subtitle's plural form is chosen by the item count, and the same count is
            // formatted into the text. For example, 1 item picks the singular form and 3 items
            // pick the plural form with 3 inserted, as the locale's plural rules decide.
            TextLineOption(
                modifier = Modifier
                    .padding(start = spacing.margin, end = spacing.margin),
                trailingContent = wishlistItemIcon(wishlist),
                titleText = wishlist.name,
                subTitleText = pluralStringResource(
                    R.plurals.common_plurals_items_count,
                    wishlist.items.size,
                    wishlist.items.size
                ),
                onClicked = WishlistClickAction(onWishlistClicked, wishlist)
            )
        }

        // This item is added after all wishlist rows, so it always comes last.
        lazyColumn.item {
            // The spacer and divider separate the link from the last wishlist row. When there are
            // no rows, they sit at the top.
            val spacing = BelvirexTheme.spacing
            Spacer(modifier = Modifier.size(spacing.margin))
            BelvirexDSLDivider()
            Spacer(modifier = Modifier.height(spacing.grid.medium))
            // Only the font size, weight, style, family and letter spacing are copied from
            // mainText. The color becomes the accent color, an underline is added, and any other
            // mainText attributes fall back to TextStyle defaults.
            val mainText = BelvirexTheme.typography.mainText
            // remember keyed on the callback keeps the same click lambda across recompositions
            // until the callback changes.
            Text(
                modifier = Modifier
                    .clickable(
                        onClick = remember(onCreateNewWishlistClicked) {
                            { onCreateNewWishlistClicked() }
                        }
                    ),
                text = stringResource(R.string.wishlist_select_create_new),
                style = TextStyle(
                    color = BelvirexTheme.colors.themeColors.accentColor,
                    fontSize = mainText.fontSize,
                    fontWeight = mainText.fontWeight,
                    fontStyle = mainText.fontStyle,
                    fontFamily = mainText.fontFamily,
                    letterSpacing = mainText.letterSpacing,
                    textDecoration = TextDecoration.Underline
                )
            )
        }
    }
}
