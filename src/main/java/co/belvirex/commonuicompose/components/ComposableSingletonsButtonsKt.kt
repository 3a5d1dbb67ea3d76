/*
 * Holds two composable lambdas that draw a fixed preview of the button components, each given
 * placeholder text and a no-op click handler. The second lambda wraps the first in a Material 3
 * Surface so the buttons draw on the theme's surface colors. Both are mutable internal vars, so
 * reassigning buttonsShowcase changes what the Surface version shows the next time it composes.
 */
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
    internal var buttonsShowcase: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ExtraSmallButton("Text", {})
            SmallButton(null, "Button Text", {})
            // Same call with an icon, so the null and non-null icon cases sit next to each other.
            SmallButton(Icons.Default.Add, "Button Text", {})
            MediumButton(null, "Button Text", {})
            // Null text with an icon gives the icon-only case.
            MediumButton(Icons.Default.Add, null, {})
            LargeButton("Button Text", {}, icon = null)
            LargeButton("Button Text", {}, icon = Icons.Default.Add)
            // These four calls cover each left/right icon combination: none, left only, right
            // only, both.
            SideBySideButton(
                null,
                "Button Text",
                {},
                null,
                "Button Text",
                {}
            )
            SideBySideButton(
                Icons.Default.Add,
                "Button Text",
                {},
                null,
                "Button Text",
                {}
            )
            SideBySideButton(
                null,
                "Button Text",
                {},
                Icons.Default.Add,
                "Button Text",
                {}
            )
            SideBySideButton(
                Icons.Default.Add,
                "Button Text",
                {},
                Icons.Default.Add,
                "Button Text",
                {}
            )
            SecondaryButton(null, "Button Text", {})
            BelvirexOutlinedButton("Button Text", {})
        }
    }
    /**
     * Reads buttonsShowcase when it composes, not when this var is created.
     */
    internal var buttonsShowcaseOnSurface: @Composable () -> Unit = {
        Surface(content = buttonsShowcase)
    }
}
