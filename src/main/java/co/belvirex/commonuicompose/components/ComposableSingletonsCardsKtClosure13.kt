package co.belvirex.commonuicompose.components

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsCardsKtClosure13 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Surface(content = ComposableSingletonsCardsKtClosure11)
    }
}
