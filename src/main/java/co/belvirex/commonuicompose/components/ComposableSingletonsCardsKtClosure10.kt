package co.belvirex.commonuicompose.components

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsCardsKtClosure10 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Surface(content = ComposableSingletonsCardsKt.lambda17)
    }
}
