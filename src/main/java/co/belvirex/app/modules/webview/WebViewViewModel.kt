package co.belvirex.app.modules.webview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the in-app web view: whether the page is loading and the title of the loaded page.
 */
class WebViewViewModel : ViewModel() {

    /**
     * Starts false, so no progress shows until a page starts loading.
     */
    private val loadingMutableLiveData = MutableLiveData(false)
    val loadingLiveData: LiveData<Boolean> = loadingMutableLiveData

    private val pageTitleMutableLiveData = MutableLiveData<String?>()
    val pageTitleLiveData: LiveData<String?> = pageTitleMutableLiveData

    fun onPageStarted() {
        loadingMutableLiveData.value = true
    }

    fun onPageFinished(title: String?) {
        loadingMutableLiveData.value = false
        // A null or blank title keeps the previous one on screen.
        if (!title.isNullOrBlank()) {
            pageTitleMutableLiveData.value = title
        }
    }
}
