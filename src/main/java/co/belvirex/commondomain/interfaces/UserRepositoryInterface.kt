/*
 * Declares the customer account operations: sign-in by password or token, account creation,
 * password reset, orders, data opt-out and logout. Loading state is published as LiveData. The
 * authentication URL and account creation come as single events. Most calls suspend, but
 * isUserLoggedIn and getUserEmail must answer without suspending.
 */
package co.belvirex.commondomain.interfaces

import androidx.lifecycle.LiveData
import co.belvirex.analyticsmodels.ProductAnalyticsModel
import co.belvirex.commondomain.commerce.BelvirexCustomer
import co.belvirex.commondomain.sealeds.UserLoadingState
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commondomain.commerce.BelvirexOrder
import com.belvirex.tracker.events.AccountCreateSource

interface UserRepositoryInterface {
    val userLoadingStateLiveData: LiveData<UserLoadingState>
    val authenticationUrlReceivedLiveEvent: SingleLiveEvent<String>
    val accountCreatedLiveEvent: SingleLiveEvent<Unit>

    /**
     * A null result makes the default getUserId return null too.
     */
    suspend fun getUser(): BelvirexCustomer?

    fun isUserLoggedIn(): Boolean

    /** The signed-in customer's id, if any. */
    suspend fun getUserId(): String? = getUser()?.id

    fun getUserEmail(): String?

    suspend fun authenticateUser(email: String, password: String): BelvirexCustomer

    /**
     * Signs in with a token instead of credentials and, like the password overload, returns the
     * customer.
     */
    suspend fun authenticateUser(token: String): BelvirexCustomer

    suspend fun createCustomer(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        source: AccountCreateSource,
        sourceProduct: ProductAnalyticsModel?
    ): BelvirexCustomer

    suspend fun resetUserPassword(email: String)

    /**
     * May return null, which is distinct from an empty order list.
     */
    suspend fun getUserOrders(): List<BelvirexOrder>?

    suspend fun updateDataOptOut(optedOut: Boolean)

    suspend fun logout()
}
