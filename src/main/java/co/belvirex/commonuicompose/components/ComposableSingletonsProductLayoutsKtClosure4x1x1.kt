/*
 * Builds a composable lambda that draws the ic_slash drawable as an image with a fixed text label.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import co.belvirex.commonuicompose.R

/**
 * The modifier is applied unchanged, so the caller's previewImageRatio sets the size and shape.
 * Each call returns a new lambda that captures it.
 */
internal fun ComposableSingletonsProductLayoutsKtClosure4x1x1(
    previewImageRatio: Modifier,
): @Composable () -> Unit = {
    Image(
        modifier = previewImageRatio,
        painter = painterResource(R.drawable.ic_slash),
        contentDescription = "Fine Hat",
    )
}
