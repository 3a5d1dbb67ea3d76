package co.belvirex.app.utils.dataSources.shopify.collections

import co.belvirex.commondomain.models.Metafield
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.commondomain.commerce.BelvirexCollection
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

/**
 * Reads collections from the Shopify Storefront API.
 */
object ShopifyCollectionsDataSource : CollectionsDataSourceInterface {

    /** The collection of [id] (raw or global), if the store has it. */
    override suspend fun findCollectionById(id: String): BelvirexCollection? = findCollectionsByIds(listOf(id)).firstOrNull()

    /**
     * Each metafield is a separate query after the collection lookup, so n metafields cost n + 1
     * requests. Metafields without a value are left out.
     */
    override suspend fun findCollectionById(id: String, metafields: List<Metafield>): BelvirexCollection {
        // A missing collection throws here, whereas the one-argument lookup returns null.
        val collection = findCollectionById(id) ?: throw AsyncException.NullDataException("No collection $id in the store")
        // Keys are the metafield keys alone. If two namespaces share a key, toMap keeps the last
        // one.
        val values = metafields.mapNotNull { metafield ->
            val query = ShopifyHelper.performQueryWithCountryContext { root ->
                root.node(ID(globalId(id))) { node -> node.onCollection { it.metafield(metafield.namespace, metafield.key) { m -> m.value() } } }
            }
            (ShopifyHelper.performQuery(query).node as? Storefront.Collection)?.metafield?.value?.let { metafield.key to it }
        }.toMap()
        // Only customMetafields changes. It is replaced by the fetched values.
        return collection.copy(customMetafields = values)
    }

    /** The collection of [handle], if the store has it. */
    override suspend fun findCollectionByHandle(handle: String): BelvirexCollection? {
        // A lookup by handle does not ask for products, so it has no first-product image fallback.
        val query = ShopifyHelper.performQueryWithCountryContext { root ->
            root.collection({ it.handle(handle) }) { it.handle().title().image { image -> image.url() } }
        }
        return ShopifyHelper.performQuery(query).collection?.let {
            BelvirexCollection(id = it.id.toString(), title = it.title, handle = it.handle, imageUrl = it.image?.url)
        }
    }

    /**
     * The collections of [collectionIds] (raw or global ids) that the store has, in that order; each one's image is
     * its own or, without one, its first product's.
     */
    override suspend fun findCollectionsByIds(collectionIds: List<String>): List<BelvirexCollection> {
        // Ids of other node types, or ids missing from the store, come back as non-collections or
        // nulls and are dropped below.
        val query = ShopifyHelper.performQueryWithCountryContext { root ->
            root.nodes(collectionIds.map { ID(globalId(it)) }) { node ->
                node.onCollection { collection ->
                    collection.handle().title().image { it.url() }
                        .products({ it.first(1) }) { products ->
                            products.edges { edge ->
                                edge.node { product -> product.images({ it.first(1) }) { images -> images.edges { e -> e.node { it.url() } } } }
                            }
                        }
                }
            }
        }
        // nodes answers in request order, so the result follows collectionIds, minus any dropped
        // ids.
        return ShopifyHelper.performQuery(query).nodes.orEmpty().filterIsInstance<Storefront.Collection>().map { collection ->
            BelvirexCollection(
                id = collection.id.toString(),
                title = collection.title,
                handle = collection.handle,
                imageUrl = collection.image?.url
                    ?: collection.products?.edges?.firstOrNull()?.node?.images?.edges?.firstOrNull()?.node?.url,
            )
        }
    }

    /** The global id of the collection [id] (raw or global). */
    fun globalId(id: String) = if (id.startsWith("gid://")) id else "gid://shopify/Collection/$id"
}

/** Reads the store's collections. */
interface CollectionsDataSourceInterface {
    /**
     * Null when the store has no collection with this id.
     */
    suspend fun findCollectionById(id: String): BelvirexCollection?

    /** The collection of [id] with the values of its [metafields]. */
    suspend fun findCollectionById(id: String, metafields: List<Metafield>): BelvirexCollection

    /**
     * Null when no collection has this handle.
     */
    suspend fun findCollectionByHandle(handle: String): BelvirexCollection?

    suspend fun findCollectionsByIds(collectionIds: List<String>): List<BelvirexCollection>
}
