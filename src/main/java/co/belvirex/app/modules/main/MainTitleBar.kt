/*
 * Builds a Material 3 centre-aligned top bar from the title bar config. MainTitleBar picks the
 * title and the start and end slots, and TitleBarItem draws one configured item, sending taps to
 * onItemClicked, the side-menu callback or onCountrySelected. iconRes turns a configured image
 * into a drawable id through IconProcessor. The country picker keeps its open state in
 * composition, and the cart badge reads cartItemsCount on each recomposition.
 */
package co.belvirex.app.modules.main

import android.widget.ImageView
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import co.belvirex.app.R
import co.belvirex.commondomain.pokos.CountrySpinnerState
import co.belvirex.commondomain.themes.IconProcessor
import co.belvirex.commonuicompose.state.TitleBarUIState
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.multiplatform.models.appconfig.Image
import co.belvirex.multiplatform.models.appconfig.NavItemConfig
import com.bumptech.glide.Glide

/**
 * The main screen's title bar from the app config ([TitleBarUIState]): its start and end items (icon with a
 * destination, cart with the cart's count, side-menu button, country picker, text) and the centre logo, or [title]
 * when the config names no centre image. Without a title bar config it shows [title] and the side-menu button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MainTitleBar(
    titleBarState: TitleBarUIState?,
    title: String,
    cartItemsCount: Int,
    countrySpinner: CountrySpinnerState?,
    onItemClicked: (NavItemConfig) -> Unit,
    onCountrySelected: (Int) -> Unit,
    onSideMenuClicked: (() -> Unit)? = null,
) {
    // Wraps TitleBarItem with the shared state and callbacks so each slot passes only its item; a
    // null item draws nothing.
    val itemContent: @Composable (NavItemConfig?) -> Unit = { item ->
        item?.let { TitleBarItem(it, cartItemsCount, countrySpinner, onItemClicked, onCountrySelected, onSideMenuClicked) }
    }
    CenterAlignedTopAppBar(
        title = {
            val logo = titleBarState?.navItemCenter?.image
            if (logo?.url.isNullOrBlank()) {
                // Used whenever the centre image URL is null or blank, including when
                // titleBarState itself is null.
                Text(text = title, color = BelvirexTheme.colors.textColors.primaryText)
            } else {
                // Glide loads the logo into a classic ImageView. update runs again on
                // recomposition and reloads the URL, and adjustViewBounds keeps the image's aspect
                // ratio within the 32 dp height.
                AndroidView(
                    factory = { context -> ImageView(context).apply { adjustViewBounds = true } },
                    update = { view ->
                        view.contentDescription = logo?.alt ?: title
                        Glide.with(view).load(logo?.url).into(view)
                    },
                    modifier = Modifier.height(32.dp).semantics { contentDescription = logo?.alt ?: title },
                )
            }
        },
        navigationIcon = {
            val start = titleBarState?.navItemStart
            if (start == null && onSideMenuClicked != null) {
                // With no configured start item but a side-menu callback, a side-menu button is
                // still shown.
                itemContent(NavItemConfig.NavItemSideMenu(null))
            } else {
                // Otherwise the configured start item is shown, or nothing when it is null.
                itemContent(start)
            }
        },
        actions = { itemContent(titleBarState?.navItemEnd) },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = BelvirexTheme.colors.themeColors.primaryColor,
            titleContentColor = BelvirexTheme.colors.themeColors.accentColor
        ),
    )
}

/**
 * Draws one nav item. The when covers each NavItemConfig case, and the centre item draws nothing
 * here because MainTitleBar's title slot handles it.
 */
@Composable
private fun TitleBarItem(
    item: NavItemConfig,
    cartItemsCount: Int,
    countrySpinner: CountrySpinnerState?,
    onItemClicked: (NavItemConfig) -> Unit,
    onCountrySelected: (Int) -> Unit,
    onSideMenuClicked: (() -> Unit)?,
) {
    when (item) {
        is NavItemConfig.NavItemIcon -> IconButton(onClick = { onItemClicked(item) }) {
            // An image that IconProcessor cannot resolve ends up as the placeholder drawable
            // through iconRes.
            Icon(painterResource(item.image.iconRes()), contentDescription = item.title)
        }

        is NavItemConfig.NavItemCart -> IconButton(onClick = { onItemClicked(item) }) {
            // The badge appears only for a positive count; 0 shows the bare icon.
            BadgedBox(badge = { if (cartItemsCount > 0) Badge { Text(cartItemsCount.toString()) } }) {
                Icon(painterResource(item.icon.iconRes()), contentDescription = item.title)
            }
        }

        is NavItemConfig.NavItemSideMenu -> IconButton(onClick = { onSideMenuClicked?.invoke() }) {
            // Falls back to the hamburger drawable instead of the placeholder.
            Icon(painterResource(item.icon.iconRes(R.drawable.menu_icon_fullhamburger)), contentDescription = null)
        }

        is NavItemConfig.NavItemText -> Text(text = item.text.orEmpty())

        // Nothing is drawn when countrySpinner is null.
        NavItemConfig.NavItemCountryPicker -> countrySpinner?.let { spinner ->
            var expanded by remember { mutableStateOf(false) }
            TextButton(onClick = { expanded = true }) {
                // An out-of-range selectedPosition, e.g. -1, gives an empty label instead of a
                // crash.
                Text(spinner.options.getOrNull(spinner.selectedPosition).orEmpty())
            }
            // Dismissing the menu closes it without changing the selection.
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                // Picking the current option only closes the menu. For example, with
                // selectedPosition 2, tapping the third option calls nothing, while tapping the
                // first calls onCountrySelected(0).
                spinner.options.forEachIndexed { position, option ->
                    DropdownMenuItem(
                        text = { Text(option) },
                        onClick = {
                            expanded = false
                            if (position != spinner.selectedPosition) onCountrySelected(position)
                        },
                    )
                }
            }
        }

        is NavItemConfig.NavItemTitleBarCenter -> Unit
    }
}

/** The drawable of a configured icon: its internal resource, else its fallback (a web icon is not loaded here). */
private fun Image?.iconRes(fallback: Int = co.belvirex.commondomain.R.drawable.placeholder): Int {
    // Starts from the image's defaultIcon, or from fallback when the image or its defaultIcon is
    // null.
    var res = this?.defaultIcon ?: fallback
    // Either callback may overwrite res, and the second one supplies its own fallback resource.
    // res is read right after this call, so only callbacks made during the call take effect.
    IconProcessor.processImage(this, { res = it }, { _, fallbackRes -> res = fallbackRes })
    return res
}
