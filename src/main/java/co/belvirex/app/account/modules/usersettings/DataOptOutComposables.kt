/*
 * Builds the data opt-out settings screen from a view model's state flow. DataOptOut collects the
 * state, shows loading and error overlays, calls fetchData, and draws the content only once the
 * state is Loaded. User actions go back through DataOptOutContract.EventHandler: the switch sends
 * ToggleDataOptOut, and dismissing the error sends DismissError. Tapping a link in the terms text
 * opens an ACTION_VIEW intent.
 */
package co.belvirex.app.account.modules.usersettings

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import co.belvirex.app.R
import co.belvirex.app.account.modules.userauthentication.ScreenOverlays
import co.belvirex.commonuicompose.components.ClickableTextWithUrl
import co.belvirex.commonuicompose.components.BelvirexSurface
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.utilities.extensions.kotlin.isNotNull

@Composable
fun DataOptOut(
    dataOptOutViewModel: DataOptOutViewModel,
) {
    val state = dataOptOutViewModel.state.collectAsState()
    // errorMessageRes is read only from the Loaded state, so Loading or any other state gives null
    // and no error text.
    val title = (state.value as? DataOptOutContract.State.Loaded)?.errorMessageRes
    val errorMessage = title?.let { stringResource(it) }

    // The title appears only when there is an error message. Loading always counts as busy, and
    // Loaded counts as busy only when its isLoading flag is true. For example, Loaded with
    // isLoading false shows no spinner.
    ScreenOverlays(
        title = if (errorMessage.isNotNull()) R.string.data_opt_out_title else null,
        errorMessage = errorMessage,
        isLoading = when (state.value) {
            is DataOptOutContract.State.Loading -> true
            else -> (state.value as? DataOptOutContract.State.Loaded)?.isLoading == true
        },
        onDismiss = {
            dataOptOutViewModel.invoke(DataOptOutContract.Event.DismissError)
        },
    )

    dataOptOutViewModel.fetchData()

    (state.value as? DataOptOutContract.State.Loaded)?.let {
        // Only the Loaded state draws content. Every other state shows just the overlays above.
        DataOptOutContent(
            dataOptedOut = it.optedOut,
            privacyUrl = it.privacyUrl,
            appName = it.appName,
            handler = dataOptOutViewModel,
        )
    }
}

@Composable
private fun DataOptOutContent(
    dataOptedOut: Boolean,
    privacyUrl: String?,
    appName: String?,
    handler: DataOptOutContract.EventHandler,
) {
    BelvirexSurface(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .padding(BelvirexTheme.spacing.margin)
                .fillMaxWidth(),
        ) {
            // SpaceBetween puts the label at the start and the switch at the end, and both are
            // centred vertically.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.data_opt_out_toggle_label),
                    style = BelvirexTheme.typography.mainText.copy(
                        color = BelvirexTheme.colors.textColors.primaryText,
                    ),
                )

                // The switch only mirrors dataOptedOut and drops the new value from
                // onCheckedChange. It moves only when a new Loaded state arrives with a changed
                // optedOut.
                Switch(
                    checked = dataOptedOut,
                    onCheckedChange = {
                        // The event carries the current value; the handler flips it.
                        handler.invoke(DataOptOutContract.Event.ToggleDataOptOut(dataOptedOut))
                    },
                    colors = SwitchDefaults.colors(
                        checkedTrackColor = BelvirexTheme.colors.themeColors.accentColor,
                    ),
                )
            }

            // The context is read here during composition because the click lambda runs later,
            // outside composition, where LocalContext cannot be read.
            val context = LocalContext.current
            // The same span is the base for the plain text and for links, and links add only an
            // underline.
            val span = BelvirexTheme.typography.supportingText.toSpanStyle()
            // A null appName or privacyUrl becomes an empty string in the formatted text. A tapped
            // URL is parsed and handed to the system with ACTION_VIEW.
            ClickableTextWithUrl(
                text = stringResource(
                    R.string.data_opt_out_terms,
                    appName ?: "",
                    privacyUrl ?: "",
                ),
                style = span,
                linkStyle = span.copy(textDecoration = TextDecoration.Underline),
                textStyle = BelvirexTheme.typography.supportingText.copy(
                    color = BelvirexTheme.colors.textColors.secondaryText,
                ),
                onUrlClick = { url ->
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                },
            )
        }
    }
}

/**
 * The preview draws the content with fixed sample values.
 */
@Composable
private fun DataOptOutContentPreview() {
    DataOptOutContent(
        dataOptedOut = false,
        privacyUrl = "https://shop.example",
        appName = "Tappy Co",
        handler = object : DataOptOutContract.EventHandler {
            // The handler ignores every event, so taps in the preview change nothing.
            override fun invoke(event: DataOptOutContract.Event) = Unit
        },
    )
}
