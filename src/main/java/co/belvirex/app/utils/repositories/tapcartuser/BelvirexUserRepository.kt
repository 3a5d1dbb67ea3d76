/*
 * Keeps the signed-in customer's session registered on the platform. identifyUser loads the
 * customer through UserRepository, then waits for the identify call's success or failure callback;
 * on success it keeps the customer's token and posts true to the identified LiveData. deleteUser
 * sends the customer with a device id that is made once and stored in the preferences, then drops
 * the token and posts false. The token is handed out only while UserRepository still reports a
 * login.
 */
package co.belvirex.app.utils.repositories.tapcartuser

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.commondomain.commerce.BelvirexCustomer
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.UUID
import kotlin.coroutines.resume

interface BelvirexUserRepositoryInterface {
    /** Records the logged-in customer's session on the Belvirex platform; true when it was recorded. */
    suspend fun identifyUser(): Boolean

    /** Forgets the logged-in customer on the Belvirex platform. */
    suspend fun deleteUser()

    fun isUserIdentifiedLiveData(): LiveData<Boolean>

    fun getAuthToken(): String?
}

/**
 * The customer's record on the Belvirex platform (Parse cloud functions `mobile_identifyUser` / `mobile_deleteUser`).
 */
object BelvirexUserRepository : BelvirexUserRepositoryInterface {

    private const val KEY_DEVICE_ID = "belvirex_device_id"

    private val isUserIdentified = MutableLiveData(false)
    private var authToken: String? = null

    private val appId: String
        get() = BuildConfigUtil().appId

    private val deviceId: String
        get() {
            val preferences = PreferencesHelper.getInstance()
            // The first read makes a random UUID and stores it, so later reads and later launches
            // give the same id.
            return preferences.getString(KEY_DEVICE_ID) ?: UUID.randomUUID().toString().also {
                preferences.putString(KEY_DEVICE_ID, it)
            }
        }

    override suspend fun identifyUser(): Boolean {
        val customer: BelvirexCustomer = UserRepository.getBelvirexCustomer() ?: return false
        // Suspends until the call reports back: success resumes with true and failure with false.
        val identified = suspendCancellableCoroutine { continuation ->
            IdentifyUserCall(
                appId = appId,
                success = { continuation.resume(true) },
                failure = { continuation.resume(false) },
            ).invoke(customer, ShopifyStoreRepository.storefrontAccessToken, ShopifyStoreRepository.shopDomain)
        }
        // The token is kept only after a successful call, so a failure leaves any earlier token as
        // it was.
        if (identified) authToken = customer.userToken.token
        isUserIdentified.postValue(identified)
        return identified
    }

    override suspend fun deleteUser() {
        val customer = UserRepository.getBelvirexCustomer() ?: return
        DeleteUserCall(appId).invoke(customer, deviceId)
        authToken = null
        isUserIdentified.postValue(false)
    }

    override fun isUserIdentifiedLiveData(): LiveData<Boolean> = isUserIdentified

    override fun getAuthToken(): String? = authToken?.takeIf { UserRepository.isUserLoggedIn() } // none once signed out
}
