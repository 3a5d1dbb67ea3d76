package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object ComposableSingletonsButtonsKt {
    // Showcase of every button variant, stacked in a centered column.
    internal var lambda1: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ExtraSmallButton("Text", ComposableSingletonsButtonsKtClosure1x1x1)
            SmallButton(null, "Button Text", ComposableSingletonsButtonsKtClosure1x1x2)
            SmallButton(Icons.Default.Add, "Button Text", ComposableSingletonsButtonsKtClosure1x1x3)
            MediumButton(null, "Button Text", ComposableSingletonsButtonsKtClosure1x1x4)
            MediumButton(Icons.Default.Add, null, ComposableSingletonsButtonsKtClosure1x1x5)
            LargeButton("Button Text", ComposableSingletonsButtonsKtClosure1x1x6, icon = null)
            LargeButton("Button Text", ComposableSingletonsButtonsKtClosure1x1x7, icon = Icons.Default.Add)
            SideBySideButton(
                null,
                "Button Text",
                ComposableSingletonsButtonsKtClosure1x1x8,
                null,
                "Button Text",
                ComposableSingletonsButtonsKtClosure1x1x9
            )
            SideBySideButton(
                Icons.Default.Add,
                "Button Text",
                ComposableSingletonsButtonsKtClosure1x1x10,
                null,
                "Button Text",
                ComposableSingletonsButtonsKtClosure1x1x11
            )
            SideBySideButton(
                null,
                "Button Text",
                ComposableSingletonsButtonsKtClosure1x1x12,
                Icons.Default.Add,
                "Button Text",
                ComposableSingletonsButtonsKtClosure1x1x13
            )
            SideBySideButton(
                Icons.Default.Add,
                "Button Text",
                ComposableSingletonsButtonsKtClosure1x1x14,
                Icons.Default.Add,
                "Button Text",
                ComposableSingletonsButtonsKtClosure1x1x15
            )
            SecondaryButton(null, "Button Text", ComposableSingletonsButtonsKtClosure1x1x16)
            BelvirexOutlinedButton("Button Text", ComposableSingletonsButtonsKtClosure1x1x17)
        }
    }
    internal var lambda2: @Composable () -> Unit = {
        Surface(content = lambda1)
    }
}
