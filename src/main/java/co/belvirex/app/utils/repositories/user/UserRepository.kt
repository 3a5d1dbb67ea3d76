/*
 * Manages the signed-in Shopify customer. The customer access token and email live in the
 * preferences and are the only login state, so isUserLoggedIn and every read query the Storefront
 * API again with the stored token instead of caching the profile. Login first trades email and
 * password for a token, then confirms it by loading the customer before storing it. Sign-up,
 * password recovery and token deletion run the matching Storefront mutations. Token changes post
 * to the loading-state LiveData so observers follow logins and logouts.
 */
package co.belvirex.app.utils.repositories.user

import androidx.lifecycle.MutableLiveData
import co.belvirex.analyticsmodels.ProductAnalyticsModel
import co.belvirex.app.R
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.commondomain.commerce.BelvirexCustomer
import co.belvirex.commondomain.commerce.BelvirexUserToken
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.sealeds.UserLoadingState
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.commondomain.commerce.BelvirexOrder
import com.belvirex.tracker.events.AccountCreateSource
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * The logged-in Shopify customer: their access token is kept in the preferences; their profile and orders are read
 * from the Storefront API with it. Log in, sign up, password reset and log out run the Storefront's customer
 * mutations.
 */
object UserRepository : UserRepositoryInterface {

    /**
     * Caps both the orders read and the line items read per order; any beyond this are not
     * fetched.
     */
    private const val ORDERS_PAGE_SIZE = 50

    private val preferencesHelper: PreferencesHelperInterface
        get() = PreferencesHelper.getInstance()

    /**
     * Starts from whatever the preferences hold at first use, so a token saved by an earlier
     * launch starts out Loaded.
     */
    override val userLoadingStateLiveData = MutableLiveData<UserLoadingState>(
        if (isUserLoggedIn()) UserLoadingState.Loaded else UserLoadingState.NotLoaded
    )
    override val authenticationUrlReceivedLiveEvent = SingleLiveEvent<String>()
    override val accountCreatedLiveEvent = SingleLiveEvent<Unit>()

    /**
     * A blank token counts as logged out, the same test that getBelvirexCustomer and getUserOrders
     * apply before querying.
     */
    override fun isUserLoggedIn(): Boolean = !preferencesHelper.customerAccessToken.isNullOrBlank()

    override fun getUserEmail(): String? = preferencesHelper.customerEmail

    override suspend fun getUser(): BelvirexCustomer? = getBelvirexCustomer()

    suspend fun getBelvirexCustomer(): BelvirexCustomer? {
        val token = preferencesHelper.customerAccessToken?.takeIf { it.isNotBlank() } ?: return null
        return fetchCustomer(token)
    }

    private suspend fun fetchCustomer(token: String): BelvirexCustomer? {
        val query = Storefront.query { root ->
            root.customer(token) { customer -> customer.email().firstName().lastName().phone() }
        }
        // When the Storefront returns no customer for the token, the result is null.
        val customer = ShopifyHelper.performQuery(query).customer ?: return null
        // The token is kept on the customer with no expiry; BelvirexUserRepository reads it from
        // here.
        return BelvirexCustomer(
            id = RawIdHelper.rawId(customer),
            email = customer.email,
            firstName = customer.firstName,
            lastName = customer.lastName,
            phone = customer.phone,
            userToken = BelvirexUserToken(token = token, expiration = null),
        )
    }

    override suspend fun authenticateUser(email: String, password: String): BelvirexCustomer {
        val mutation = Storefront.mutation { root ->
            root.customerAccessTokenCreate(Storefront.CustomerAccessTokenCreateInput(email, password)) { payload ->
                payload.customerAccessToken { it.accessToken() }
                    .customerUserErrors { it.code().message() }
            }
        }
        val payload = ShopifyHelper.performMutation(mutation).customerAccessTokenCreate
        val token = payload?.customerAccessToken?.accessToken
        // A missing token, for any reason, is reported as an incorrect email or password.
        token ?: throw UserException(R.string.account_incorrect_email_or_password)
        // The new token still has to load a customer before it is stored.
        return authenticateUser(token)
    }

    override suspend fun authenticateUser(token: String): BelvirexCustomer {
        // The token is stored only after the Storefront returns a customer for it, so a rejected
        // token never marks the user logged in.
        val customer = fetchCustomer(token)
        if (customer == null) {
            userLoadingStateLiveData.postValue(UserLoadingState.LoadFailure)
            throw UserException(R.string.account_incorrect_email_or_password)
        }
        setCustomerAccessToken(token, customer.email)
        userLoadingStateLiveData.postValue(UserLoadingState.Loaded)
        return customer
    }

    override suspend fun createCustomer(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        source: AccountCreateSource,
        sourceProduct: ProductAnalyticsModel?
    ): BelvirexCustomer {
        val input = Storefront.CustomerCreateInput(email, password).setFirstName(firstName).setLastName(lastName)
        val mutation = Storefront.mutation { root ->
            root.customerCreate(input) { payload ->
                payload.customer { it.email().firstName().lastName().phone() }
                    .customerUserErrors { it.code().message() }
            }
        }
        val payload = ShopifyHelper.performMutation(mutation).customerCreate
        // The first user error's message from Shopify is shown as is; any further errors are
        // dropped.
        payload?.customerUserErrors?.firstOrNull()?.let { throw UserException(it.message) }
        // No errors and no customer falls back to the generic error message.
        val customer = payload?.customer ?: throw UserException(R.string.common_error_message_default)
        // Creating an account stores no token; the account-created event is posted before the
        // result is returned.
        accountCreatedLiveEvent.postCall()
        return BelvirexCustomer(
            id = RawIdHelper.rawId(customer),
            email = customer.email,
            firstName = customer.firstName,
            lastName = customer.lastName,
            phone = customer.phone,
        )
    }

    override suspend fun resetUserPassword(email: String) {
        val mutation = Storefront.mutation { root ->
            root.customerRecover(email) { payload -> payload.customerUserErrors { it.code().message() } }
        }
        // Only the first user error is thrown; no errors means the request went through.
        ShopifyHelper.performMutation(mutation).customerRecover?.customerUserErrors?.firstOrNull()?.let {
            throw UserException(it.message)
        }
    }

    override suspend fun getUserOrders(): List<BelvirexOrder>? {
        val token = preferencesHelper.customerAccessToken?.takeIf { it.isNotBlank() } ?: return null
        val query = Storefront.query { root ->
            root.customer(token) { customer ->
                customer.orders({ it.first(ORDERS_PAGE_SIZE) }) { connection ->
                    connection.edges { edge ->
                        edge.node { order ->
                            order.processedAt().statusUrl()
                                .totalPrice { it.amount().currencyCode() }
                                .lineItems({ it.first(ORDERS_PAGE_SIZE) }) { lines ->
                                    lines.edges { it.node { line -> line.title() } }
                                }
                        }
                    }
                }
            }
        }
        // A missing customer or order connection gives null, while a customer with no orders gives
        // an empty list.
        val orders = ShopifyHelper.performQuery(query).customer?.orders?.edges ?: return null
        return orders.map { it.node }.map { order ->
            BelvirexOrder(
                processedAt = order.processedAt,
                lineItemTitles = order.lineItems?.edges.orEmpty().map { it.node.title },
                totalPrice = BigDecimal(order.totalPrice.amount),
                currencyIsoCode = order.totalPrice.currencyCode.toString(),
                statusUrl = order.statusUrl,
            )
        }
    }

    override suspend fun updateDataOptOut(optedOut: Boolean) {
        preferencesHelper.setOptedOutOfThirdPartyTracking(optedOut)
    }

    override suspend fun logout() {
        // The token is read before clear wipes it. Local state is cleared first, so the user is
        // logged out even when the deletion request fails or the network is down.
        val token = preferencesHelper.customerAccessToken
        clear()
        if (!token.isNullOrBlank()) {
            // Any failure of the server-side token deletion is swallowed.
            runCatching {
                ShopifyHelper.performMutation(Storefront.mutation { root ->
                    root.customerAccessTokenDelete(token) { it.deletedAccessToken() }
                })
            }
        }
    }

    /** Remembers the customer's access token after a login. */
    fun setCustomerAccessToken(token: String?, email: String?) {
        preferencesHelper.customerAccessToken = token
        preferencesHelper.customerEmail = email
        // A null token posts NotLoaded and any other value posts Loaded. It is posted, not set, so
        // callers on background coroutines can use it.
        userLoadingStateLiveData.postValue(if (token == null) UserLoadingState.NotLoaded else UserLoadingState.Loaded)
    }

    fun clear() {
        setCustomerAccessToken(null, null)
        // Logging out also clears the preference recording that the user was identified to the
        // device.
        preferencesHelper.hasIdentifiedUserToDevice = false
        userLoadingStateLiveData.postValue(UserLoadingState.NotLoaded)
    }
}
