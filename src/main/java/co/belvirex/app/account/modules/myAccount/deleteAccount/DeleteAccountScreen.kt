/*
 * Renders the account deletion screen. DeleteAccountScreen reads the view model's UI state once
 * per recomposition and passes the model's app icon and the state's buttonsEnabled flag into the
 * stateless DeleteAccountContent. It then adds one overlay chosen by the state: an error snackbar,
 * a loading indicator, or a success snackbar on the hosting activity. DeleteAccountContent draws
 * the top bar, icon, warning text and a Cancel/Delete button pair. A preview composable feeds it
 * fixed values.
 */
package co.belvirex.app.account.modules.myAccount.deleteAccount

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import co.belvirex.app.R
import co.belvirex.app.utils.dataSources.themes.ComponentColorMapper
import co.belvirex.app.utils.listeners.AccountListener
import co.belvirex.commonui.extensions.activity.showSuccessSnackbar
import co.belvirex.commonuicompose.components.LoadingStateStandard
import co.belvirex.commonuicompose.components.SideBySideContainer
import co.belvirex.commonuicompose.components.SmallButton
import co.belvirex.commonuicompose.components.BelvirexOutlinedButton
import co.belvirex.commonuicompose.components.BelvirexSurface
import co.belvirex.commonuicompose.components.BelvirexTopAppBar
import co.belvirex.commonuicompose.theme.BelvirexTheme
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

@Composable
fun DeleteAccountScreen(
    context: Context,
    navController: NavHostController,
    modifier: Modifier = Modifier,
    model: DeleteAccountViewModel = viewModel(),
) {
    (context as? AccountListener)?.onShowDeleteAccount()
    // Remembered so the same host survives recomposition; the SnackbarHost and the LaunchedEffect
    // below must share this instance for the shown message to appear.
    val snackbarHostState = remember { SnackbarHostState() }

    // Reading .value once gives the content and the when below the same state snapshot; each new
    // emission from uiState triggers a recomposition.
    val deleteAccountState = model.uiState.collectAsState().value

    // The state-specific overlay is emitted after the content inside the same surface.
    BelvirexSurface {
        // The buttons' enabled flag comes straight from the state, so the model controls when
        // Cancel and Delete can be tapped.
        DeleteAccountContent(
            navController = navController,
            appIcon = model.appIcon,
            onDeleteClicked = DeleteClickAction(model),
            enabled = deleteAccountState.buttonsEnabled,
            modifier = modifier
                .fillMaxSize()
                .padding(BelvirexTheme.spacing.margin)
        )

        // Binding the state to uiState smart-casts it so each branch can read its message; any
        // state not listed adds nothing over the content.
        when (val uiState = deleteAccountState) {
            is DeleteAccountUIState.Error -> {
                // The error carries a string resource id, resolved here during composition.
                val errorMessage = stringResource(uiState.message)
                val negativeColor = BelvirexTheme.colors.stateColors.negative
                // The host exists only while the state is Error, so leaving that state removes any
                // visible snackbar with it.
                SnackbarHost(
                    hostState = snackbarHostState,
                    snackbar = deleteErrorSnackbar(negativeColor)
                )
                // The only key is the remembered host, so the effect starts when this branch
                // enters composition and is not restarted for a new error message while the state
                // stays Error.
                LaunchedEffect(
                    snackbarHostState,
                    showSnackbarBlock(snackbarHostState, errorMessage)
                )
            }

            is DeleteAccountUIState.Loading -> {
                // Shown on top of the content for as long as the state is Loading.
                LoadingStateStandard()
            }

            is DeleteAccountUIState.Success -> {
                (context as Activity).showSuccessSnackbar(uiState.message)
            }
            else -> {}
        }
    }
}

/**
 * Takes all data and callbacks as parameters and holds no state, so the preview can call it
 * without a view model.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun DeleteAccountContent(
    navController: NavHostController,
    appIcon: String?,
    onDeleteClicked: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    // Emitted outside the Column, so the caller's fill and margin modifier does not apply to the
    // top bar; its back arrow pops the navigation stack.
    BelvirexTopAppBar(
        text = stringResource(R.string.account_delete),
        leftIconDrawableId = R.drawable.ic_back_arrow_black,
        onLeftIconClicked = { navController.navigateUp() },
    )

    // The caller's modifier sizes and pads this column; its children are centred on both axes.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A fixed 120dp square, clipped to the card shape; Crop scales the icon to fill that
        // square.
        GlideImage(
            model = appIcon,
            contentDescription = stringResource(R.string.app_name),
            modifier = Modifier
                .size(120.dp)
                .clip(BelvirexTheme.shapes.card),
            contentScale = ContentScale.Crop,
        )

        Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.medium))

        Text(
            text = stringResource(R.string.account_delete_warning_header),
            style = BelvirexTheme.typography.mainText,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(R.string.account_delete_warning_body),
            style = BelvirexTheme.typography.mainText,
            color = BelvirexTheme.colors.textColors.secondaryText,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.medium))

        // Both buttons share the same enabled flag, so neither Cancel nor Delete responds while
        // the model has the buttons disabled.
        SideBySideContainer(
            first = {
                SmallButton(
                    null,
                    text = stringResource(R.string.common_cancel),
                    onClick = NavigateUpAction(navController),
                    enabled = enabled,
                    colors = ComponentColorMapper.ButtonColorMapper.getFilledButtonColors(),
                )
            },
            second = {
                BelvirexOutlinedButton(
                    text = stringResource(R.string.common_delete),
                    onClick = DeleteConfirmAction(onDeleteClicked),
                    modifier = Modifier
                        .padding(vertical = BelvirexTheme.spacing.grid.medium)
                        .width(167.dp),
                    enabled = enabled,
                    colors = ComponentColorMapper.ButtonColorMapper.getOutlinedButtonColors(),
                    border = ComponentColorMapper.ButtonColorMapper.getOutlinedButtonBorder(),
                )
            }
        )
    }
}

/**
 * Uses a locally remembered nav controller, an empty icon string and a no-op delete action.
 */
@Composable
fun AccountDeletionContentPreview() {
    // enabled is true so the buttons render in their active style.
    DeleteAccountContent(
        navController = rememberNavController(),
        appIcon = "",
        onDeleteClicked = NoOpDeleteClick,
        enabled = true,
    )
}
