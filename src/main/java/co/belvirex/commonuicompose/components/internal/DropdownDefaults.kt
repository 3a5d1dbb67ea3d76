package co.belvirex.commonuicompose.components.internal

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import co.belvirex.commonuicompose.theme.BelvirexTheme

object DropdownDefaults {
    /**
     * The getter is composable because it reads the current theme, so it can only be read during
     * composition.
     */
    val dividerColor: Color
        @Composable
        get() = BelvirexTheme.colors.fixedColors.outline
}

/**
 * The text of one dropdown option; the selected option is drawn bold in the primary text color.
 */
@Composable
fun <T> DropdownItemText(
    selectedOption: T,
    option: T,
    label: (T) -> String,
) {
    // The comparison uses ==, so data class options match by value rather than by identity.
    val isSelected = option == selectedOption
    Text(
        text = label(option),
        style = BelvirexTheme.typography.mainText,
        color = if (isSelected) {
            BelvirexTheme.colors.textColors.primaryText
        } else {
            BelvirexTheme.colors.textColors.secondaryText
        },
        fontWeight = if (isSelected) FontWeight.Bold else null
    )
}

/**
 * A single line label in the main text style.
 */
@Composable
fun Label(
    text: String,
) {
    // Text that does not fit on one line is clipped.
    Text(
        text = text,
        style = BelvirexTheme.typography.mainText,
        color = BelvirexTheme.colors.textColors.primaryText,
        maxLines = 1
    )
}
