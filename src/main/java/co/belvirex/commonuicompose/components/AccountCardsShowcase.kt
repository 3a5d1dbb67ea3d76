/*
 * Wraps the sample account cards in a Material Surface so they get its background.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal val accountCardsShowcase: @Composable () -> Unit = {
    Surface(content = accountCardsShowcaseContent)
}
