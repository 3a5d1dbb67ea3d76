/*
 * Declares the data operations a product detail page needs: loading a Storefront product, then
 * deriving its layout blocks, options, sister option, images, video, reviews, related and recently
 * viewed products, and UGC images. Most derived calls take a Storefront.Product, such as the one
 * fetchProduct returns, so loading usually comes first.
 */
package co.belvirex.app.productdetails.utils.repositories.blocks

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.productoption.ProductOption
import co.belvirex.app.productdetails.models.productoptions.SisterProductOption
import co.belvirex.app.productdetails.utils.sealeds.ProductVideo
import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock
import co.belvirex.app.productrecommendations.models.RelationshipType
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.datamodel.models.ugc.UGCImage

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

interface PDPBlocksRepositoryInterface {

    /**
     * All three lookup keys are nullable. The declared exceptions, named for a null response and a
     * product that cannot be found, are also visible to Java callers.
     */
    @Throws(AsyncException.NullDataException::class, FailedToFindDataException.FailedToFindProductException::class)
    suspend fun fetchProduct(productId: String?, productHandle: String?, variantId: String?): Storefront.Product

    /**
     * The result is nullable, so callers must handle both null and an empty list.
     */
    fun getPDPBlocks(): List<PDPBlock>?

    suspend fun getProductOptions(product: Storefront.Product): List<ProductOption>

    fun hasInlineVariantSelector(): Boolean

    fun hasDropdownVariantSelector(): Boolean

    fun containsVariantSelectionBlock(): Boolean

    fun getSisterProductOption(product: Storefront.Product): SisterProductOption?

    fun getImagesUrls(product: Storefront.Product, isFromPlusSizeCollection: Boolean, altText: String? = null): List<String>

    /**
     * Keyed by a plain product ID string rather than a Storefront.Product, and may return null.
     */
    suspend fun getProductVideo(productId: String): ProductVideo?

    suspend fun getReviews(product: Storefront.Product): ProductReview

    suspend fun getRelatedProducts(product: Storefront.Product, slotId: String, relationship: RelationshipType?): List<Storefront.Product>

    /**
     * Takes a GraphQL ID rather than a String, and returns products paired with variant IDs.
     */
    suspend fun getRecentlyViewedProducts(productId: ID): List<ProductWithVariantId>

    val isUGCEnabled: Boolean

    suspend fun getUGCImages(productRawId: String?): List<UGCImage>
}
