/*
 * Lays out one sample of each account card in a full-size column, centered and spaced by the
 * theme's medium grid step. Every card uses fixed sample text and placeholder images.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.data.LinkItem
import co.belvirex.commonuicompose.theme.BelvirexTheme

internal val accountCardsShowcaseContent: @Composable () -> Unit = {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.medium),
    ) {
        // orderStatus is passed as a bare number, and OrderTrackingCard decides what it shows.
        OrderTrackingCard(
            orderNumber = "123456789",
            orderDetails = "Item name and amount of items in shipment",
            orderStatus = 2,
            orderDate = "Feb 02, 2023",
            image = R.drawable.placeholder,
            tagIcon = R.drawable.placeholder,
        )
        // The wishlist sample holds a single item.
        WishlistCard(
            image = R.drawable.placeholder,
            name = "My Favorites",
            numberOfItems = 1,
        )
        EditAddressCard(
            name = "Jordan Sample",
            street = "100 Example Lane",
            state = "Exampleville, ZZ 00000",
        )
        // Every link action and onLinkClick are empty, so taps do nothing in this showcase.
        LinkBlockCard(
            links = listOf(
                LinkItem(
                    icon = R.drawable.ic_my_details,
                    title = "My details",
                    action = {},
                ),
                LinkItem(
                    icon = R.drawable.menu_icon_orders,
                    title = "My orders",
                    action = {},
                ),
                LinkItem(
                    icon = R.drawable.ic_loyalty,
                    title = "Refer a friend",
                    action = {},
                ),
            ),
            onLinkClick = {},
        )
    }
}
