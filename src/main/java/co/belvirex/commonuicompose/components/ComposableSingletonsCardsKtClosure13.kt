package co.belvirex.commonuicompose.components

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal val ComposableSingletonsCardsKtClosure13: @Composable () -> Unit = {
    Surface(content = ComposableSingletonsCardsKtClosure11)
}
