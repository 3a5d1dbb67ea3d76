package co.belvirex.app.utils.repositories.user

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.commondomain.commerce.BelvirexCustomer
import co.belvirex.commondomain.commerce.BelvirexUserToken
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.sealeds.UserLoadingState
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront

/**
 * The logged-in Shopify customer: their access token is kept in the preferences; their profile is read from the
 * Storefront API with it.
 */
object UserRepository : UserRepositoryInterface {

    private val preferencesHelper: PreferencesHelperInterface
        get() = PreferencesHelper.getInstance()

    override val accountCreatedLiveEvent = co.belvirex.commondomain.utils.SingleLiveEvent<Unit>()

    override val userLoadingStateLiveData = androidx.lifecycle.MutableLiveData<UserLoadingState>(UserLoadingState.NotLoaded)

    override fun isUserLoggedIn(): Boolean = !preferencesHelper.customerAccessToken.isNullOrBlank()

    override suspend fun getUser(): BelvirexCustomer? = getBelvirexCustomer()

    suspend fun getBelvirexCustomer(): BelvirexCustomer? {
        val token = preferencesHelper.customerAccessToken?.takeIf { it.isNotBlank() } ?: return null
        val query = Storefront.query { root ->
            root.customer(token) { customer -> customer.email().firstName().lastName().phone() }
        }
        val customer = ShopifyHelper.performQuery(query).customer ?: return null
        return BelvirexCustomer(
            id = RawIdHelper.rawId(customer),
            email = customer.email,
            firstName = customer.firstName,
            lastName = customer.lastName,
            phone = customer.phone,
            userToken = BelvirexUserToken(token = token, expiration = null),
        )
    }

    /** Remembers the customer's access token after a login. */
    fun setCustomerAccessToken(token: String?, email: String?) {
        preferencesHelper.customerAccessToken = token
        preferencesHelper.customerEmail = email
        userLoadingStateLiveData.postValue(if (token == null) UserLoadingState.NotLoaded else UserLoadingState.Loaded)
    }

    fun clear() {
        setCustomerAccessToken(null, null)
    }
}
