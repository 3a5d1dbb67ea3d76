package co.belvirex.commondomain.interfaces

import co.belvirex.commondomain.commerce.BelvirexCustomer

interface UserRepositoryInterface {
    suspend fun getUser(): BelvirexCustomer?

    fun isUserLoggedIn(): Boolean

    /** Fires when the customer creates an account. */
    val accountCreatedLiveEvent: androidx.lifecycle.LiveData<Unit>

    /** Whether a customer is signed in and loaded. */
    val userLoadingStateLiveData: androidx.lifecycle.LiveData<co.belvirex.commondomain.sealeds.UserLoadingState>

    /** The signed-in customer's id, if any. */
    suspend fun getUserId(): String? = getUser()?.id
}
