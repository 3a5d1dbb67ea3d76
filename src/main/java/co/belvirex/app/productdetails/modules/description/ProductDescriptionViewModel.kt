/*
 * Holds formatted description HTML for the activity; setup formats the raw text with HtmlHelper
 * and posts it, ignoring null input.
 */
package co.belvirex.app.productdetails.modules.description

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.belvirex.app.utils.helpers.HtmlHelper

internal class ProductDescriptionViewModel : ViewModel() {

    val htmlLiveData = MutableLiveData<String>()

    fun setup(rawDescription: String?) {
        rawDescription?.let { htmlLiveData.postValue(HtmlHelper.formatCustomHtml(it)) }
    }
}
