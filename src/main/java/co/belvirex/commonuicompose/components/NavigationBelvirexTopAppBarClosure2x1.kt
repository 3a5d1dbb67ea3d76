package co.belvirex.commonuicompose.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

/**
 * Shows the top app bar navigation icon.
 */
internal class NavigationBelvirexTopAppBarClosure2x1(
    private val navIcon: Int?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            painter = painterResource(id = navIcon!!),
            contentDescription = null
        )
    }
}
