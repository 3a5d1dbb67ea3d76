package co.belvirex.commonuicompose.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

/**
 * Shows the top app bar primary action icon.
 */
internal class NavigationBelvirexTopAppBarClosure3x1(
    private val primaryActionIcon: Int?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            painter = painterResource(id = primaryActionIcon!!),
            contentDescription = null
        )
    }
}
