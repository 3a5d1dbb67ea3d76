/*
 * Builds the intent for the products-list screen, which is addressed by class name. The intent can
 * carry a collection, search info and related-category data, as well as the collection's raw id
 * and handle. The open method sends only the id, handle, source and related data, then starts the
 * screen.
 */
package co.belvirex.app.utils.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.SearchInfo
import co.belvirex.commondomain.models.filter.RelatedCategoryData
import co.belvirex.datamodel.helpers.RawIdHelper
import com.belvirex.tracker.events.CollectionViewSource

/**
 * Opens the products list of a collection.
 */
class ProductsListNavigator {

    fun getProductsListActivityIntent(
        packageName: String,
        source: CollectionViewSource?,
        collectionId: String? = null,
        collectionHandle: String? = null,
        initialCollection: BelvirexCollection? = null,
        collection: BelvirexCollection? = null,
        searchInfo: SearchInfo? = null,
        relatedCategoryData: RelatedCategoryData? = null,
    ): Intent {
        // The collection id falls back to the raw form of initialCollection's id, and the handle
        // falls back to its handle. For example, a null handle with an initialCollection handle of
        // "shoes" sends collectionHandle "shoes". A key is added only when a value is found.
        return NavigationIntents.intentFor(packageName, NavigationIntents.PRODUCTS_LIST_ACTIVITY).apply {
            putExtra("source", source)
            collection?.let { putExtra("collection", it) }
            searchInfo?.let { putExtra("search_info", it) }
            relatedCategoryData?.let { putExtra("related_category_data", it) }
            (collectionId ?: initialCollection?.id?.let { RawIdHelper.rawId(it) })?.let { putExtra("collection_shopify_id", it) }
            (collectionHandle ?: initialCollection?.handle)?.let { putExtra("collectionHandle", it) }
        }
    }

    fun openProductsListActivity(
        context: Context,
        source: CollectionViewSource?,
        collectionRawId: String? = null,
        collectionHandle: String? = null,
        relatedCategoryData: RelatedCategoryData? = null,
    ) {
        // No collection objects are passed here, so the screen must identify the collection from
        // the raw id or the handle.
        val intent = getProductsListActivityIntent(
            context.packageName,
            source,
            collectionId = collectionRawId,
            collectionHandle = collectionHandle,
            relatedCategoryData = relatedCategoryData
        ).apply {
            // Android needs a new task when the start comes from a context that is not an
            // Activity.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
