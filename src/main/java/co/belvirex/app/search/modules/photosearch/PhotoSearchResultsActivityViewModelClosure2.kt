package co.belvirex.app.search.modules.photosearch

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

internal class PhotoSearchResultsActivityViewModelClosure2(private val receiver: Any?) : () -> co.belvirex.app.search.modules.photosearch.PhotoSearchResultsViewModel {
  override fun invoke(): co.belvirex.app.search.modules.photosearch.PhotoSearchResultsViewModel =
      ViewModelProvider(receiver as AppCompatActivity).get(
      co.belvirex.app.search.modules.photosearch.PhotoSearchResultsViewModel::class.java)

}
