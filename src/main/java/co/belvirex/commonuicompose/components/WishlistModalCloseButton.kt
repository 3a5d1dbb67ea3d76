/*
 * Header content for a column slot: an icon button showing a close icon that calls
 * onDismissModalClicked when tapped.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import co.belvirex.commonuicompose.R

/**
 * Close button for wishlist modal header.
 */
internal fun wishlistModalCloseButton(
    onDismissModalClicked: () -> Unit
): @Composable ColumnScope.() -> Unit = {
    IconButton(onClick = onDismissModalClicked) {
        // This icon has a content description, since it is the button's only label for
        // accessibility services.
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = stringResource(id = R.string.close_modal_content_description)
        )
    }
}
