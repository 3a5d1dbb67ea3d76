/*
 * Builds the composable for one row in a lazy list of account options. The returned lambda takes a
 * row index, looks up that option, and draws it as a full-width TextLineOption with a right-arrow
 * trailing icon. The leading icon goes to processImage with two renderers: one for internal
 * resource icons, tinted with a color picked from the icon, and one that loads a URL through Glide
 * with the theme icon tint and a placeholder image on failure. Tapping the row calls the supplied
 * callback with the captured Context and the option.
 */
package co.belvirex.app.account.modules.myAccount

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import co.belvirex.app.R
import co.belvirex.commonuicompose.components.TextLineOption
import co.belvirex.commonuicompose.components.internal.lazyListCardBorder
import co.belvirex.commonuicompose.components.processImage
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.multiplatform.models.appconfig.Image
import co.belvirex.multiplatform.models.appconfig.NavItemConfig
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import kotlinx.collections.immutable.ImmutableList

/**
 * options[index] throws for an index outside the list, so whatever invokes this lambda must pass
 * indices of options. The Context given here is captured once and handed to every click. The title
 * is used as both the row label and the content description of either icon. A null image gives a
 * null URL and counts as not internal, because null never equals INTERNAL.
 */
@OptIn(ExperimentalGlideComposeApi::class)
internal fun accountOptionContent(
    options: ImmutableList<NavItemConfig.NavItemIcon>,
    onAccountOptionClicked: (Context, NavItemConfig.NavItemIcon) -> Unit,
    context: Context
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val option = options[index]
    val icon = option.image
    val title = option.title
    TextLineOption(
        modifier = Modifier
            .fillMaxWidth()
            .lazyListCardBorder(index = index, items = options),
        leadingIconSlot = {
            processImage(
                null,
                imageUrl = icon?.url,
                isInternal = icon?.type == Image.ImageType.INTERNAL,
                internalImageComposable = { resourceId ->
                    val colorId = getColorForInternalIcon(icon)
                    Icon(
                        painter = painterResource(id = resourceId),
                        contentDescription = title,
                        tint = colorResource(id = colorId),
                        modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium)
                    )
                },
                externalImageComposable = { iconUrl, placeholderId ->
                    GlideImage(
                        model = iconUrl,
                        contentDescription = title,
                        modifier = Modifier
                            .size(BelvirexTheme.dimensions.icons.medium),
                        colorFilter = ColorFilter.tint(BelvirexTheme.colors.themeColors.iconColor),
                        failure = placeholder(placeholderId)
                    )
                }
            )
        },
        title = title,
        trailingIconId = R.drawable.ic_right_arrow,
        trailingIconSize = BelvirexTheme.dimensions.icons.medium,
        showTrailingIcon = true,
        onClick = {
            onAccountOptionClicked.invoke(context, option)
        }
    )
}
