package co.belvirex.app.utils.navigation

import android.content.Context
import co.belvirex.app.utils.sealeds.PhotoSearchData
import com.belvirex.tracker.events.ProductViewSource

/** Opens the search feature's screens. */
object SearchNavigator {
    private const val PHOTO_SEARCH_RESULTS_ACTIVITY = "co.belvirex.app.search.modules.photosearch.PhotoSearchResultsActivity"

    /** Opens the results of a photo search ([photoSearchData]) found from [source]. */
    fun openPhotoSearchResults(context: Context, photoSearchData: PhotoSearchData, source: ProductViewSource?) {
        // No NEW_TASK flag is added, so [context] must be an Activity to start the screen.
        context.startActivity(
            NavigationIntents.intentFor(context.packageName, PHOTO_SEARCH_RESULTS_ACTIVITY)
                .putExtra("photoSearchData", photoSearchData)
                .putExtra("source", source)
        )
    }
}
