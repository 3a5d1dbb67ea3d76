/*
 * Builds one lazy-list item: invoke takes a list position, looks up that product in the list given
 * at construction, and derives its price, name, stock flag and optional compare-at price. It hands
 * these values to CarouselProductLayout. When the item is tapped, the Context captured at
 * construction is passed to the click callback along with the tapped entry.
 */
package co.belvirex.app.account.modules.myAccount.recentlyViewed

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.shopify.availableVariants
import co.belvirex.app.utils.extensions.shopify.compareAtPrice
import co.belvirex.app.utils.extensions.shopify.formattedTitle
import co.belvirex.app.utils.extensions.shopify.getImageUrl
import co.belvirex.app.utils.extensions.shopify.price
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commonuicompose.components.CarouselProductLayout
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import java.math.BigDecimal
import kotlinx.collections.immutable.ImmutableList

// Renders one recently viewed product as a carousel item.
@OptIn(ExperimentalGlideComposeApi::class)
internal class RecentlyViewedCarouselItem(
    private val recentlyViewedProducts: ImmutableList<ProductWithVariantId>,
    private val onRecentlyViewedProductClicked: (Context, ProductWithVariantId) -> Unit,
    private val context: Context
) : @Composable (LazyItemScope, Int) -> Unit {

    /**
     * The LazyItemScope argument is not used; only index selects the product.
     */
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // index must be within the list bounds, or the list lookup throws
        // IndexOutOfBoundsException.
        val productWithVariantId = recentlyViewedProducts[index]
        val product = productWithVariantId.product
        // A zero compare-at price means there is no discount to show.
        val productCompareAtPrice =
            if (product.compareAtPrice != BigDecimal.ZERO) product.compareAtPrice.asCurrency() else null

        // The aspect-ratio modifier and content scale come from ThemesRepository and are applied
        // to the GlideImage below.
        val (aspectRatio, contentScale) = ThemesRepository.configureAspectRatioAndScale()

        val productPrice = product.price.asCurrency()
        val productName = product.formattedTitle
        // A product counts as out of stock only when availableVariants is empty, so one available
        // variant is enough to show it as in stock.
        val isOutOfStock = product.availableVariants.isEmpty()

        // The click lambda captures the whole productWithVariantId, so the callback gets the
        // variant id as well as the product.
        CarouselProductLayout(
            productImage = {
                GlideImage(
                    model = product.getImageUrl(null, false),
                    contentDescription = product.title,
                    modifier = aspectRatio,
                    contentScale = contentScale
                )
            },
            productPrice = productPrice,
            productName = productName,
            onProductClicked = {
                onRecentlyViewedProductClicked(context, productWithVariantId)
            },
            productCompareAtPrice = productCompareAtPrice,
            isOutOfStock = isOutOfStock
        )
    }
}
