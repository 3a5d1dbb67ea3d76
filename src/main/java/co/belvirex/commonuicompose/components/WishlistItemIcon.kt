package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.data.WishList

/**
 * Icon content for wishlist item.
 */
internal fun wishlistItemIcon(
    wishlist: WishList
): @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = wishlist.image),
        contentDescription = null,
        modifier = Modifier.size(40.dp)
    )
}
