/*
 * Supplies PhotoSearchResultsViewModel on call through ViewModelProvider; the stored activity must
 * be an AppCompatActivity, else the cast throws, null included.
 */
package co.belvirex.app.search.modules.photosearch

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

internal class PhotoSearchResultsViewModelProducer(private val activity: Any?) : () -> co.belvirex.app.search.modules.photosearch.PhotoSearchResultsViewModel {
  override fun invoke(): co.belvirex.app.search.modules.photosearch.PhotoSearchResultsViewModel =
      ViewModelProvider(activity as AppCompatActivity).get(
      co.belvirex.app.search.modules.photosearch.PhotoSearchResultsViewModel::class.java)

}
