package co.belvirex.commonuicompose.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

/**
 * Shows the top app bar navigation icon.
 */
internal fun topAppBarNavIcon(
    navIcon: Int?
): @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = navIcon!!),
        contentDescription = null
    )
}
