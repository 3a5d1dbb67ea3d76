/*
 * Holds the apology for an unsupported country; init sets it synchronously, so it must run on the
 * main thread.
 */
package co.belvirex.app.smsoptin.smsoptin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.smsoptin.ui.models.SmsOptInApology

class UnsupportedCountryViewModel : ViewModel() {

    val apologyLiveData = MutableLiveData<SmsOptInApology>()

    fun init(smsOptInApology: SmsOptInApology) {
        apologyLiveData.value = smsOptInApology
    }
}
