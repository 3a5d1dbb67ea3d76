package co.belvirex.app.address.modules.provinces

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.text.Collator
import java.util.Locale

/**
 * ViewModel class used to handle data sourced for the DialogFragment
 */
public class ProvincesViewModel : ViewModel() {

    val displayedProvincesLiveData = MutableLiveData<List<String>>()
    val provinceSelectedLiveData = MutableLiveData<String?>()

    private var allProvinces: List<String> = listOf()

    /**
     * The collator sorts by the device locale's rules, not by raw character codes.
     */
    private val collator = Collator.getInstance(Locale.getDefault())

    /**
     * Sets provinces and updates the LiveData with the new values
     *
     * @param provinces an array containing the provinces
     */
    public fun setProvinces(provinces: Array<String>) {
        // The full list is kept in sorted order so that filtered results keep the same order.
        val sortedProvinces = provinces.toMutableList().sortedWith(collator)
        displayedProvincesLiveData.value = sortedProvinces
        allProvinces = sortedProvinces
    }

    /**
     * Method that sets the selected province
     *
     * @param province holds the selected province
     */
    public fun onProvinceClicked(province: String) {
        provinceSelectedLiveData.value = province
    }

    /**
     * Method thats handles the search query
     *
     * @param searchText holds the query made to search
     */
    fun onSearchChanged(searchText: String) {
        // Matching is a case-insensitive substring search, so "san" matches "San Juan". An empty
        // query matches every province and restores the full list.
        val filteredProvinces = allProvinces.filter { province ->
            province.lowercase(Locale.getDefault()).contains(searchText.lowercase(Locale.getDefault()))
        }

        displayedProvincesLiveData.value = filteredProvinces
    }
}
