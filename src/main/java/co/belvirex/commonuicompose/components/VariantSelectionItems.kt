/*
 * Turns a list of variant strings into lazy-list rows. Each row is centered, tappable text
 * followed by a divider, and a tap reports the variant string to onVariantClicked.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Builder for variant items.
 */
internal class VariantSelectionItems(
    private val variants: List<String>,
    private val onVariantClicked: (String) -> Unit
) : (LazyListScope) -> Unit {
    /**
     * Rows follow list order, and an empty list adds none.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        // Equal strings produce identical rows that report the same value.
        lazyListScope.items(
            count = variants.size
        ) { index ->
            val variant = variants[index]
            // The margin padding is applied before clickable, so the padded border around the text
            // is not part of the touch area.
            val variantModifier = Modifier.padding(BelvirexTheme.spacing.margin)

            // remember is keyed on both the callback and the variant, so the click lambda is kept
            // across recompositions and rebuilt only when either key changes.
            Text(
                text = variant,
                modifier = variantModifier.clickable(
                    onClick = remember(onVariantClicked, variant) {
                        { onVariantClicked(variant) }
                    }
                ).fillMaxWidth(),
                color = BelvirexTheme.colors.textColors.secondaryText,
                style = BelvirexTheme.typography.mainText,
                textAlign = TextAlign.Center
            )
            // The divider comes after each row, including the last one.
            BelvirexDSLDivider()
        }
    }
}
