/*
 * Declares the user-account contract: the session token and email, a one-shot event for account
 * creation, and suspend calls that log in, sign up, load the profile and orders, and reset
 * passwords against Shopify Storefront customers. isUserLoggedIn and clear are the only
 * non-suspend calls.
 */
package co.belvirex.app.utils.repositories.user

import co.belvirex.app.models.user.UserToken
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.commondomain.commerce.BelvirexOrder
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource

interface UserRepositoryInterface {
    var userToken: UserToken?
    var userEmail: String?
    val accountCreatedLiveEvent: SingleLiveEvent<Unit>

    // Shopify
    suspend fun authenticateUser(email: String, password: String): Storefront.Customer
    /**
     * source and sourceProduct are nullable, so sign-up can be called without saying where it
     * started.
     */
    suspend fun createCustomer(firstName: String, lastName: String, email: String, password: String, source: AccountCreateSource?, sourceProduct: Storefront.Product?): Storefront.Customer
    suspend fun getUser(): Storefront.Customer
    /**
     * Returns app-side BelvirexOrder values rather than Storefront types, and null is allowed
     * alongside an empty list.
     */
    suspend fun getUserOrders(): List<BelvirexOrder>?
    suspend fun getUserId(): String?
    suspend fun resetUserPassword(email: String)
    fun isUserLoggedIn(): Boolean
    fun clear()

}
