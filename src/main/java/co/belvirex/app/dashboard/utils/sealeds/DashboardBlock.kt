/*
 * Describes each kind of dashboard block as a sealed hierarchy, and each block records its
 * DashboardBlockType. Three abstract bases group blocks by payload shape: several collections with
 * images, one collection with products, or a destination. Each base declares a duplicate method,
 * and the data classes implement it with copy. Callers can then swap in newly loaded data while
 * keeping the block's other settings, without knowing its concrete class. The remaining blocks
 * carry only their own fields, and Unknown holds no payload.
 */
package co.belvirex.app.dashboard.utils.sealeds

import co.belvirex.app.productrecommendations.models.ProductRecommendationsVendor
import co.belvirex.app.productrecommendations.models.RelationshipType
import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.commerce.BelvirexCollectionWithImage
import co.belvirex.commondomain.settings.enums.DashboardBlockType
import co.belvirex.datamodel.models.ugc.UGCImage
import com.shopify.buy3.Storefront
import kotlinx.coroutines.flow.StateFlow

sealed class DashboardBlock(open val type: DashboardBlockType) {
    /**
     * This is computed on first read, after construction, so it reflects the type a subclass
     * passes in or overrides; the string is kept for the object's lifetime.
     */
    val name: String by lazy {
        type.toString()
    }

    data class CollectionsCarouselBlock(
        override val collectionsWithImages: List<BelvirexCollectionWithImage>,
        val overlays: Boolean = false,
    ) : BlockWithCollectionsAndImages(DashboardBlockType.COLLECTIONS_CAROUSEL, collectionsWithImages) {
        /**
         * Only the collection list is replaced; overlays keeps its current value in the copy.
         */
        override fun duplicate(collectionsAndImages: List<BelvirexCollectionWithImage>) = this.copy(
            collectionsWithImages = collectionsAndImages,
        )
    }

    /**
     * countdownTimerData is nullable, so a timer block can exist with a title but no timer data.
     */
    data class CountdownTimerBlock(
        val title: String,
        val countdownTimerData: CountdownTimerData?
    ) : DashboardBlock(DashboardBlockType.COUNTDOWN_TIMER)

    /**
     * A block with a direct data source download url.
     *
     * @property id The original id of the block. There could be many with the same id.
     * @property blockId An identifier for this block instance.
     * @property multiplier The height multiplier for the block.
     * @property source The source url for downloading data.
     * @property totalBlocks The total number of blocks that have a duplicate id.
     * @property variables A map of variables fetched from its [source].
     */
    data class CustomBlock(
        val id: String,
        val blockId: String,
        val multiplier: Float = 1f,
        val source: String?,
        val totalBlocks: Int?,
        val variables: StateFlow<Map<String, Any>>,
    ) : DashboardBlock(DashboardBlockType.CUSTOM)

    /**
     * Both the grid and the two single-collection blocks share the collection-with-products shape
     * and differ only in type and extra display flags.
     */
    data class FeaturedProductsGridBlock(
        override val collection: BelvirexCollection?,
        override val products: List<Storefront.Product>,
    ) : BlockWithCollectionAndProducts(DashboardBlockType.FEATURED_PRODUCTS_GRID, collection, products) {
        /**
         * The collection parameter is non-null even though the field is nullable, so a duplicated
         * block always ends up with a collection set.
         */
        override fun duplicate(collection: BelvirexCollection, products: List<Storefront.Product>) = this.copy(collection = collection, products = products)
    }

    /**
     * multiplier defaults to 1f and scales the banner height, in the same way as CustomBlock's
     * multiplier.
     */
    data class ImageBannerBlock(
        val multiblockName: String,
        val imageSrc: String? = null,
        val multiplier: Float = 1f,
        override val destination: DashboardBlockDestination?,
    ) : BlockWithDestination(DashboardBlockType.BANNER, destination) {
        /**
         * A null destination keeps the current one, so duplicate cannot clear a destination;
         * duplicate(null) returns a copy equal to this block.
         */
        override fun duplicate(destination: DashboardBlockDestination?) = this.copy(destination = destination ?: this.destination)
    }


    /**
     * Unlike CollectionsCarouselBlock, this block carries hideTitles instead of overlays, but it
     * follows the same duplicate contract.
     */
    data class MultiCollectionBlock(
        override val collectionsWithImages: List<BelvirexCollectionWithImage>,
        val hideTitles: Boolean = false,
    ) : BlockWithCollectionsAndImages(DashboardBlockType.MULTI_COLLECTIONS_CIRCLES, collectionsWithImages) {
        /**
         * hideTitles is carried over unchanged; only the collections list is swapped.
         */
        override fun duplicate(collectionsAndImages: List<BelvirexCollectionWithImage>) = this.copy(
                collectionsWithImages = collectionsAndImages,
        )
    }

    /**
     * products is nullable with an empty default, so callers must handle both null and an empty
     * list as "no products".
     */
    data class ProductRecommendationsBlock(
        val id: String,
        val tags: List<String> = emptyList(),
        val title: String?,
        val vendor: ProductRecommendationsVendor?,
        val relationshipType: RelationshipType?,
        val products: List<Storefront.Product>? = emptyList(),
        val category: String?,
        val slotIds: List<String> = emptyList(),
    ) : DashboardBlock(DashboardBlockType.PRODUCT_RECOMMENDATIONS)

    /**
     * Holds products paired with variant ids instead of raw Storefront products, so the block can
     * refer to the exact variant each entry stands for.
     */
    data class RecentlyViewedBlock(
        val products: List<ProductWithVariantId>
    ) : DashboardBlock(DashboardBlockType.RECENTLY_VIEWED)

    /**
     * The two flags choose which extra search inputs appear beside the bar.
     */
    data class SearchBarBlock(
        val showBarcodeScanner: Boolean,
        val showPhotoSearch: Boolean,
    ) : DashboardBlock(DashboardBlockType.SEARCH_BAR)

    data class ShoppableInstagramBlock(
        val ugcImages: List<UGCImage>,
    ) : DashboardBlock(DashboardBlockType.SHOPPABLE_INSTAGRAM)

    data class SingleCollectionCardBlock(
        override val collection: BelvirexCollection?,
        override val products: List<Storefront.Product>,
    ) : BlockWithCollectionAndProducts(DashboardBlockType.SINGLE_COLLECTION_CARD, collection, products) {
        /**
         * The same collection-and-products-only copy as the grid block.
         */
        override fun duplicate(collection: BelvirexCollection, products: List<Storefront.Product>) = this.copy(collection = collection, products = products)
    }

    data class SingleCollectionCarouselBlock(
        override val collection: BelvirexCollection?,
        override val products: List<Storefront.Product>,
        val isVendorEnabled: Boolean,
        val imageFill: Boolean,
    ) : BlockWithCollectionAndProducts(DashboardBlockType.SINGLE_COLLECTION_CAROUSEL, collection, products) {
        /**
         * isVendorEnabled and imageFill are preserved; only the collection and products change.
         */
        override fun duplicate(collection: BelvirexCollection, products: List<Storefront.Product>) = this.copy(collection = collection, products = products)
    }

    /**
     * A single shared instance with no payload, used for the UNKNOWN type.
     */
    object Unknown : DashboardBlock(DashboardBlockType.UNKNOWN)

    data class VideoBlock(
        val multiblockName: String,
        val multiplier: Float = 1f,
        override val destination: DashboardBlockDestination?,
        val videoSource: String?,
    ) : BlockWithDestination(DashboardBlockType.VIDEO, destination) {
        /**
         * Same null rule as the banner: passing null keeps the existing destination, while
         * multiplier and videoSource are copied unchanged.
         */
        override fun duplicate(destination: DashboardBlockDestination?) = this.copy(destination = destination ?: this.destination)
    }

    data class WebviewBlock(
        val webviewUrl: String?,
    ) : DashboardBlock(DashboardBlockType.WEBVIEW)


    // region Base blocks
    abstract class BlockWithCollectionsAndImages(override val type: DashboardBlockType, open val collectionsWithImages: List<BelvirexCollectionWithImage>) : DashboardBlock(type) {
        /**
         * Implementations return their own concrete type through copy, so the result can be put
         * back into the same block slot.
         */
        abstract fun duplicate(collectionsAndImages: List<BelvirexCollectionWithImage>): BlockWithCollectionsAndImages
    }

    abstract class BlockWithCollectionAndProducts(override val type: DashboardBlockType, open val collection: BelvirexCollection?, open val products: List<Storefront.Product>) : DashboardBlock(type) {
        /**
         * This takes a non-null collection, so callers must resolve the collection before calling
         * duplicate.
         */
        abstract fun duplicate(collection: BelvirexCollection, products: List<Storefront.Product>): BlockWithCollectionAndProducts
    }

    abstract class BlockWithDestination(override val type: DashboardBlockType, open val destination: DashboardBlockDestination?) : DashboardBlock(type) {
        /**
         * This is an empty string when destination is null. Each copy from duplicate is a new
         * instance, so its value is recomputed from the new destination.
         */
        val destinationSource: String by lazy { destination?.destinationSource().orEmpty() }
        /**
         * The destination-based duplicate contract: both implementations fall back to the current
         * destination when given null.
         */
        abstract fun duplicate(destination: DashboardBlockDestination?): BlockWithDestination
    }
    // endregion
}
