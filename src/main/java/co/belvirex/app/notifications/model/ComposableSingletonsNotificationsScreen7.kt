package co.belvirex.app.notifications.model

import androidx.compose.runtime.Composable
import co.belvirex.commonuicompose.components.BelvirexSurface

internal val lambda5: @Composable () -> Unit = {
    BelvirexSurface(
        content = lambda4
    )
}
