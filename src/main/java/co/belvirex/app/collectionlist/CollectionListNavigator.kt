/*
 * Builds the intents the collection list uses to leave the screen: a product list for a leaf
 * collection, or the sub-items screen for an item that has children.
 */
package co.belvirex.app.collectionlist

import android.content.Context
import android.content.Intent
import co.belvirex.app.collectionlist.subitems.SubItemsActivity
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.utilities.helpers.IntentProvider
import com.belvirex.tracker.events.CollectionViewSource

class CollectionListNavigator(
    private val intentProvider: IntentProvider = IntentProvider
) {

    fun getProductListActivityIntent(context: Context, belvirexCollection: BelvirexCollection) : Intent {
        // The product list intent is built from the package name and tagged with the
        // collections_list view source; the injected intentProvider is not involved here.
        return ProductsListNavigator().getProductsListActivityIntent(
            context.packageName,
            CollectionViewSource.collections_list,
            initialCollection = belvirexCollection
        )
    }

    fun getSubItemsActivityIntent(context: Context, collectionItem: CollectionItem): Intent {
        return intentProvider.newIntentForClass(context, SubItemsActivity::class.java).apply {
            // The extras go under the keys navigationItem and title, so the receiving screen has
            // to read those exact keys.
            putExtra(
                "navigationItem",
                collectionItem.navigationItem
            )
            putExtra("title", collectionItem.title)
        }
    }
}
