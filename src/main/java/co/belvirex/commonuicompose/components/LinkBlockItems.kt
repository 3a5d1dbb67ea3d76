/*
 * Implements the function type `(LazyListScope) -> Unit`, so an instance can be passed wherever
 * lazy list content is expected. Invoking it emits one row per link, in list order, each with the
 * link's icon drawn untinted, its title, a trailing arrow and a divider.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.data.LinkItem

/** Lazy column content listing one text line per link. */
internal class LinkBlockItems(
    private val links: List<LinkItem>,
    private val onLinkClick: () -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        // Rows are keyed only by index, so reordering `links` rebinds rows by position.
        lazyListScope.items(links.size) { index ->
            val link = links[index]
            // A tap runs the link's own action first, then the shared `onLinkClick` callback.
            TextLineOption(
                mainText = link.title,
                trailingIcon = R.drawable.ic_right_arrow,
                leading = {
                    Icon(
                        painter = painterResource(id = link.icon), contentDescription = null,
                        tint = Color.Unspecified
                    )
                },
                addDivider = true,
                onClick = { link.action(); onLinkClick() },
            )
        }
    }
}
