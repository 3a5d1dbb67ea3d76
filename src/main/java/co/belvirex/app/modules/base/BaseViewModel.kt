/*
 * Holds state that screens observe: a loading flag plus one-shot error events for generic, text,
 * resource and show-then-close cases. Every update uses postValue, so it can be called from
 * background threads and reaches observers on the main thread. It also reroutes the back press for
 * screens opened from a push notification.
 */
package co.belvirex.app.modules.base

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.R
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.commondomain.utils.SingleLiveEvent

open class BaseViewModel : ViewModel() {

    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val showGenericErrorLiveEvent: SingleLiveEvent<Int> = SingleLiveEvent()
    val showErrorLiveEvent: SingleLiveEvent<String> = SingleLiveEvent()
    val showErrorResLiveEvent: SingleLiveEvent<Int> = SingleLiveEvent()
    val showErrorAndDismissLiveEvent: SingleLiveEvent<Int> = SingleLiveEvent()

    open fun showLoading() {
        loadingLiveData.postValue(true)
    }

    protected open fun hideLoading() {
        loadingLiveData.postValue(false)
    }

    protected fun showGenericError() {
        // A generic error always carries the same common_something_went_wrong resource id.
        showGenericErrorLiveEvent.postValue(R.string.common_something_went_wrong)
    }

    protected fun showErrorAndDismiss(messageRes: Int) {
        showErrorAndDismissLiveEvent.postValue(messageRes)
    }

    protected fun showError(errorMessage: String) {
        showErrorLiveEvent.postValue(errorMessage)
    }

    protected fun showError(errorMessageRes: Int) {
        showErrorResLiveEvent.postValue(errorMessageRes)
    }

    protected fun isOpenedFromPushNotification(): Boolean {
        return PreferencesHelper.getInstance().isLaunchedFromPushNotification
    }

    /**
     * When the push-notification flag is set, this opens the main screen, finishes the activity
     * and clears the flag, so only the first back press after a notification is rerouted.
     * Otherwise the method does nothing.
     */
    open fun onBackPressed(activity: Activity) {
        if (isOpenedFromPushNotification()) {
            MainNavigator.openMainActivity(activity, hashMapOf())
            activity.finish()
            PreferencesHelper.getInstance().isLaunchedFromPushNotification = false
        }
    }
}
