/*
 * Builds the sample card content for previews. It lays out two NotificationCard calls in a
 * centered column, spaced by the theme's medium grid value. The cards take fixed text and image
 * lambdas defined in the sibling files.
 */
package co.belvirex.app.notifications.model

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import co.belvirex.commonuicompose.theme.BelvirexTheme

// Two sample notification cards stacked vertically.
internal val notificationCardsPreviewContent: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.spacedBy(space = BelvirexTheme.spacing.grid.medium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        NotificationCard(
            notificationImage = firstPreviewCardImage,
            title = "FASHION NOVA",
            date = "June 23, 2019",
            heading = "New Black Dress! \ud83d\udea8",
            message = "It\u2019s finally back! Go get it now before it sells out! You know you want it! This is a very long notification the ends with a very valid discount code : TAKE90 ",
            clickFunction = {},
            topRightIcon = firstPreviewCardTopRightIcon
        )
        // This call omits topRightIcon, so it compiles only because NotificationCard gives that
        // parameter a default, which then applies here. It uses secondPreviewCardImage and a
        // shorter message.
        NotificationCard(
            notificationImage = secondPreviewCardImage,
            title = "FASHION NOVA",
            date = "June 23, 2019",
            heading = "Have a great weekend \ud83d\udd25",
            message = "Get out with your best Fashion Nova this weekend lorem ipsum dolor sit amet, contetur adipisicing elit!",
            clickFunction = {}
        )
    }
}
