/*
 * Describes partial updates that a home-tab list can send to its block rows instead of fully
 * rebinding them. The updates are an initial marker, a multiplier change keyed by block id, and
 * several loaded results keyed by list position. Each loaded-data class takes the position as its
 * index argument and exposes it as position, so a receiver can match the payload to its row.
 */
package co.belvirex.app.dashboard.utils.sealeds

import co.belvirex.app.productrecommendations.models.RelationshipType
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.commerce.BelvirexCollectionWithImage
import co.belvirex.datamodel.models.ugc.UGCImage
import com.shopify.buy3.Storefront

/** A change to the blocks of a home tab: what was loaded, and for the block at which [position]. */
sealed class DashboardBlocksPayload {
    object Init : DashboardBlocksPayload()

    /**
     * Carries a block id rather than a position, so the block it targets is found by id.
     */
    data class MultiplierChanged(val multiplier: Float, val blockId: String) : DashboardBlocksPayload()

    class CollectionsWithImagesLoaded(collections: List<BelvirexCollectionWithImage>, index: Int) : DashboardBlocksPayload() {
        val collectionsAndImages = collections
        val position = index
    }

    class CollectionAndProductsLoaded(val collection: BelvirexCollection, val products: List<Storefront.Product>, index: Int) :
        DashboardBlocksPayload() {
        val position = index
    }

    class RecentlyViewedLoaded(val productsWithVariantId: List<ProductWithVariantId>, index: Int) : DashboardBlocksPayload() {
        val position = index
    }

    class UGCImagesLoaded(val ugcImages: List<UGCImage>, index: Int) : DashboardBlocksPayload() {
        val position = index
    }

    class BlockDestinationLoaded(val blockDestination: DashboardBlockDestination, index: Int) : DashboardBlocksPayload() {
        val position = index
    }

    /**
     * Both the relationship type and the product list may be null, so a receiver has to handle a
     * result with nothing in it.
     */
    class ProductRecommendationsLoaded(
        index: Int,
        val relationshipType: RelationshipType?,
        val products: List<Storefront.Product>?,
    ) : DashboardBlocksPayload() {
        val position = index
    }
}
