/*
 * Serves the data behind the home screen's blocks through one interface, so callers can be given
 * another implementation. Blocks come from the configured pages, picking the named page or falling
 * back to the first. Collections and products are read from the Shopify storefront with queries
 * built by performQueryWithCountryContext and run by performQuery. Recently viewed items, UGC
 * images and recommendations come from their own repository or application feature.
 */
package co.belvirex.app.dashboard.utils.repositories.blocks

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.productrecommendations.models.RelationshipType
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepository
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.commerce.BelvirexCollectionWithImage
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.settings.SettingsBlock
import co.belvirex.datamodel.models.ugc.UGCImage
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

interface DashboardBlocksRepositoryInterface {
    /** The blocks of the home page (tab) [multiBlockName], or of the first page when it names none. */
    suspend fun getAllKnownBlocks(multiBlockName: String?): List<SettingsBlock>
    fun isUGCEnabled(): Boolean
    suspend fun getRecentlyViewed(): List<ProductWithVariantId>
    suspend fun getUGCImages(): List<UGCImage>
    suspend fun getProductRecommendations(slotId: String?, relationshipType: RelationshipType?): List<Storefront.Product>?
    suspend fun getCollectionsWithImages(collectionIds: List<String>): List<BelvirexCollectionWithImage>
    suspend fun getCollection(collectionId: Long): BelvirexCollection
    suspend fun getProducts(limit: Int?, collectionId: Long): List<Storefront.Product>
}

/**
 * The data of the home screen's blocks: the blocks from the platform settings, collections and products from the
 * store, recently viewed products, UGC images and recommendations from their features.
 */
class DashboardBlocksRepository(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val recentlyViewedRepository: RecentlyViewedRepositoryInterface = RecentlyViewedRepository,
) : DashboardBlocksRepositoryInterface {

    /**
     * Read from the application each time it is used, not captured when the repository is made.
     */
    private val application get() = BelvirexBaseApplication.instance

    override suspend fun getAllKnownBlocks(multiBlockName: String?): List<SettingsBlock> {
        val multiBlocks = belvirexConfiguration.multiBlocks
        // A name matching no page falls back to the first page, and no pages at all give an empty
        // list. Example: with pages home and sale, asking for promo gives home's blocks.
        val multiBlock = multiBlocks.firstOrNull { it.name == multiBlockName } ?: multiBlocks.firstOrNull()
        return multiBlock?.blocks.orEmpty()
    }

    override fun isUGCEnabled(): Boolean = application.ugcFeature.getUGCRepository().isEnabled()

    override suspend fun getRecentlyViewed(): List<ProductWithVariantId> = recentlyViewedRepository.getItems()

    override suspend fun getUGCImages(): List<UGCImage> = application.ugcFeature.getUGCRepository().getUGCImages()

    override suspend fun getProductRecommendations(
        slotId: String?,
        relationshipType: RelationshipType?,
    ): List<Storefront.Product>? {
        // Null when the recommendations feature is absent or when no slot id is given; otherwise
        // gives the dashboard recommendations for that slot.
        val repository = application.productRecommendationsFeature?.productRecommendationsRepository ?: return null
        return slotId?.let { repository.fetchDashboardRecommendations(it) }
    }

    /**
     * All ids go into one lookup, and each collection's image is its own image URL.
     */
    override suspend fun getCollectionsWithImages(collectionIds: List<String>): List<BelvirexCollectionWithImage> =
        ShopifyCollectionsDataSource.findCollectionsByIds(collectionIds).map { BelvirexCollectionWithImage(it, it.imageUrl) }

    override suspend fun getCollection(collectionId: Long): BelvirexCollection {
        // Asks for the collection by its global id, requesting its handle, title and image URL.
        val query = ShopifyHelper.performQueryWithCountryContext { root ->
            root.collection({ it.id(ID(ShopifyCollectionsDataSource.globalId(collectionId.toString()))) }) { collection ->
                collection.handle().title().image { it.url() }
            }
        }
        // A collection the store does not return is raised as a NullDataException rather than
        // returned as null.
        return ShopifyHelper.performQuery(query).collection?.toBelvirexCollection()
            ?: throw AsyncException.NullDataException("No collection $collectionId in the store")
    }

    override suspend fun getProducts(limit: Int?, collectionId: Long): List<Storefront.Product> {
        // Fetches up to limit products of the collection, each with the shared product fragment; a
        // null limit asks for DEFAULT_PRODUCT_COUNT, which is 12.
        val query = ShopifyHelper.performQueryWithCountryContext { root ->
            root.collection({ it.id(ID(ShopifyCollectionsDataSource.globalId(collectionId.toString()))) }) { collection ->
                collection.products({ it.first(limit ?: DEFAULT_PRODUCT_COUNT) }) { products ->
                    products.edges { edge -> edge.node { ShopifyProductsDataSource.fragmentForProduct(it) } }
                }
            }
        }
        // A missing collection or no product edges give an empty list, and products keep the order
        // of the edges.
        return ShopifyHelper.performQuery(query).collection?.products?.edges.orEmpty().map { it.node }
    }

    /**
     * Maps the queried fields to the app's collection model; a collection without an image gets a
     * null image URL.
     */
    private fun Storefront.Collection.toBelvirexCollection() = BelvirexCollection(
        id = id.toString(),
        title = title,
        handle = handle,
        imageUrl = image?.url,
    )

    private companion object {
        const val DEFAULT_PRODUCT_COUNT = 12
    }
}
