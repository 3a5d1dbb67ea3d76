package co.belvirex.commondomain.interfaces

import co.belvirex.commondomain.commerce.BelvirexCustomer

interface UserRepositoryInterface {
    suspend fun getUser(): BelvirexCustomer?

    fun isUserLoggedIn(): Boolean

    /** The signed-in customer's id, if any. */
    suspend fun getUserId(): String? = getUser()?.id
}
