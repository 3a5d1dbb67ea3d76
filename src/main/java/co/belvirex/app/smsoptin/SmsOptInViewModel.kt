/*
 * Fetches the opt-in details once, when the view model is created, and publishes them for the UI.
 * A failure is reported as a one-time error event, and the loading state wraps the whole fetch.
 * The view model also builds the SMS compose intent, which the UI receives as a one-time event.
 */
package co.belvirex.app.smsoptin

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.models.settings.integrations.attentive.AttentiveIntegration
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.smsoptin.data.SmsOptInRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.smsoptin.SmsOptInRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.utilities.LogHelperInterface
import kotlinx.coroutines.launch

class SmsOptInViewModel(
    private val logger: LogHelperInterface = LogHelper,
    private val smsOptInRepository: SmsOptInRepositoryInterface = SmsOptInRepository,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository
) : BaseViewModel() {
    companion object {
        private const val SMS_DATA = "smsto:"
        private const val SMS_EXTRA_BODY = "sms_body"
    }

    val smsOptInLiveData = MutableLiveData<AttentiveIntegration>()
    val errorLiveData = SingleLiveEvent<BelvirexError>()
    val sendSmsLiveEvent = SingleLiveEvent<Intent>()

    init {
        // Fetching in init means each view model instance loads only once, even though the screen
        // observing it may be recreated.
        fetchSmsOptInInfo()
    }

    private fun fetchSmsOptInInfo() {
        showLoading()

        viewModelScope.launch {
            try {
                buildSmsOptInInfo()
            } catch (e: Exception) {
                // The message is the default error string, because buildSmsOptInInfo wraps every
                // failure in one.
                errorLiveData.postValue(BelvirexError(message = e.message))
            }

            // This sits after the try/catch, so loading clears on both success and failure.
            hideLoading()
        }
    }

    @Throws(AsyncException.FetchFailedException::class)
    private fun fetchSmsInfoDetails(): AttentiveIntegration? {
        return try {
            // When the feature is disabled, null is returned, so nothing is posted and no error is
            // raised.
            if (smsOptInRepository.isEnabled()) smsOptInRepository.getSmsOptInDetails()
            else null
        } catch (e: Exception) {
            logger.logError(LogHelper.getTAG(this), "Error loading SmsOptIn: ${e.message}", e)
            // buildSmsOptInInfo catches this exception as well, so a single failure is logged
            // twice and rethrown with the same message.
            throw AsyncException.FetchFailedException(resourceRepository.getString(R.string.common_error_message_default))
        }
    }

    @Throws(AsyncException.FetchFailedException::class)
    private fun buildSmsOptInInfo() {
        try {
            val smsOptInDetails = fetchSmsInfoDetails()
            // A null result leaves smsOptInLiveData unset, so its observers are never called.
            smsOptInDetails?.let { smsOptInLiveData.postValue(it) }
        } catch (e: Exception) {
            logger.logError(LogHelper.getTAG(this), "Error loading SmsOptIn: ${e.message}", e)
            throw AsyncException.FetchFailedException(resourceRepository.getString(R.string.common_error_message_default))
        }
    }

    fun createSmsIntent(optPhoneNumber: String, optMessage: String) {
        // For example, a number of 123 gives the URI "smsto:123". The message travels separately
        // in the sms_body extra.
        val smsData = "$SMS_DATA$optPhoneNumber"
        val  smsIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse(smsData)
            putExtra(SMS_EXTRA_BODY, optMessage)
        }
        // As a single live event, each intent is delivered once, so it is not resent when the
        // observer resubscribes.
        sendSmsLiveEvent.postValue(smsIntent)
    }
}
