/*
 * Provides the frequency truck drawable as a reusable composable lambda.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import co.belvirex.commonuicompose.R

/**
 * An Unspecified tint keeps the drawable's own colors, and the null description marks the icon as
 * decorative.
 */
internal val frequencyTruckIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_frequency_truck),
        contentDescription = null,
        tint = Color.Unspecified,
    )
}
