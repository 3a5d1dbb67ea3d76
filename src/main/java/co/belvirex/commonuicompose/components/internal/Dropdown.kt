package co.belvirex.commonuicompose.components.internal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import co.belvirex.commondomain.commerce.BelvirexCountry
import co.belvirex.commonuicompose.components.BelvirexDSLDivider
import co.belvirex.commonuicompose.data.dummyCountries
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Generic dropdown component that can be used to provide a user with a list of options.
 *
 * @param options List of options to show.
 * @param selectedOption The option selected by the user.
 * @param label How to show each element of the options list.
 * @param onClick Action triggered when a user selects an option.
 * @param modifier Standard modifier for a composable for customization.
 * @param includeDivider Whether a divider is to be included after each option except the last.
 * @param expanded Whether the dropdown should be open.
 * @param onDismissRequest An event trigger by the user to dismiss the dropdown.
 */
@Composable
fun <T> BelvirexDSLDropdown(
    options: List<T>,
    selectedOption: T,
    label: (T) -> String,
    onClick: (T) -> Unit,
    modifier: Modifier = Modifier,
    includeDivider: Boolean = true,
    expanded: Boolean = false,
    onDismissRequest: () -> Unit
) {
    // Opening and closing are driven only by expanded. The caller must set it to false in
    // onDismissRequest, or the menu stays open.
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = modifier
    ) {
        options.forEach { option ->
            DropdownMenuItem(
                onClick = { onClick(option) },
            ) {
                DropdownItemText(
                    selectedOption = selectedOption,
                    option = option,
                    label = label
                )
            }

            // Compares by equality, not position: any option equal to the last one also gets no
            // divider. An empty list draws nothing.
            if (includeDivider && option != options.last()) {
                BelvirexDSLDivider(
                    modifier = Modifier
                        .padding(
                            start = BelvirexTheme.spacing.margin,
                            end = BelvirexTheme.spacing.gutter
                        ),
                    color = DropdownDefaults.dividerColor
                )
            }
        }
    }
}

/**
 * A dropdown for the user to select a country.
 *
 * @param countries The list of possible countries the user can select from.
 * @param onClick An event triggered by the user.
 * @param modifier Standard modifier for a composable for customization.
 */
@Composable
fun CountryDropdown(
    countries: List<BelvirexCountry>,
    onClick: (BelvirexCountry) -> Unit,
    modifier: Modifier = Modifier
) {
    // Throws on an empty list, so callers must pass at least one country. With no remember key, a
    // later change to countries keeps the old selection.
    var selectedOption by remember { mutableStateOf(countries.first()) }
    var expanded by remember { mutableStateOf(false) }

    // Filling the parent, then wrapping to the top start, pins the button and the menu anchor to
    // that corner.
    Box(
        modifier = modifier.fillMaxSize().wrapContentSize(Alignment.TopStart)
    ) {
        // The button only opens the menu. Selecting or dismissing closes it again below.
        IconButton(onClick = { expanded = true }) {
            Label(text = "${selectedOption.currencySymbol} ${selectedOption.countryCode}")
        }

        BelvirexDSLDropdown(
            options = countries,
            selectedOption = selectedOption,
            label = { option -> "${option.currencySymbol} ${option.countryCode}" },
            onClick = { option ->
                selectedOption = option
                onClick(selectedOption)
                expanded = false
            },
            modifier = Modifier.width(160.dp),
            includeDivider = true,
            expanded = expanded,
            onDismissRequest = { expanded = false }
        )
    }

}

@PreviewLightDark
@Composable
fun CurrencyDropdownPreview() {
    CountryDropdown(
        countries = dummyCountries,
        onClick = { _ -> }
    )
}
