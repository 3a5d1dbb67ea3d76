/*
 * Runs the follow-up work after a customer signs in or registers: it ties the customer to the
 * device, logs the event, then refreshes wishlist, cart and checkout state before clearing cached
 * hybrid pages and setting the Iterable user. Steps run in order as suspend calls, so an exception
 * from any step stops the ones after it. updateCheckout runs only when both a stored checkout and
 * a converted customer address exist.
 */
package co.belvirex.app.account.utils.usecases

import co.belvirex.app.account.utils.repositories.UserParseRepositoryInterface
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.iterable.IterableIntegrationHelperInterface
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.commondomain.commerce.BelvirexAddress
import co.belvirex.commondomain.commerce.BelvirexCustomer
import co.belvirex.commondomain.commerce.toBelvirexAddress
import co.belvirex.hybridpages.di.HybridPageCacheInterface
import co.belvirex.utilities.extensions.kotlin.generics.suspendingSafeLet

import com.belvirex.tracker.events.AccountCreateSource

import javax.inject.Inject

/**
 * Handles the logic that needs to be performed when a user logs in or registers.
 */
class OnAuthenticationUseCase @Inject constructor(
    private val userParseRepository: UserParseRepositoryInterface,
    private val analyticsHelper: AnalyticsInterface,
    private val cartRepository: CartRepositoryInterface,
    private val wishlistRepository: WishlistRepositoryInterface,
    private val hybridPageCache: HybridPageCacheInterface?,
    private val iterableIntegrationHelper: IterableIntegrationHelperInterface,
    private val checkoutRepository: CheckoutRepositoryInterface
) {

    suspend operator fun invoke(customer: BelvirexCustomer, source: AccountCreateSource) {
        userParseRepository.identifyUserToDevice(customer.id)
        BelvirexUserRepository.identifyUser()
        analyticsHelper.logSignInSignUp()

        // Initialize wishlist cache
        if (wishlistRepository.isWishlistEnabled()) {
            wishlistRepository.initializeWishlistCache()
        }

        // Merge carts only if the source is not from checkout
        if (source != AccountCreateSource.checkout_sign_in) {
            // A sign-in started from checkout (checkout_sign_in) skips the merge of the local cart
            // with the synced cart; every other source merges.
            cartRepository.mergeWithSyncedCart()
        }
        // Update checkout when both a checkout and a customer address exist
        suspendingSafeLet(checkoutRepository.getCheckout(), customer.address?.toBelvirexAddress(customer.email)) { checkout, address ->
            updateCheckout(checkout, address, customer.userToken.token)
        }

        // Clear hybrid pages
        hybridPageCache?.clear()

        // Set iterable user
        iterableIntegrationHelper.setUser(customer.email)
    }

    /**
     * Fills an empty shipping address, or else only syncs the email, and never both.
     */
    private suspend fun updateCheckout(
        checkout: Checkout,
        address: BelvirexAddress,
        userToken: String
    ) {
        // With no shipping address yet, the customer's saved address is applied using their user
        // token; an existing address is never overwritten.
        if (checkout.shippingAddress == null) {
            try {
                // Only UserException is caught here; any other exception leaves invoke, so the
                // hybrid cache is not cleared and the Iterable user is not set.
                checkoutRepository.updateCheckoutForCustomer(address, userToken)
            } catch (e: UserException) {
                // The cart refuses the customer's saved address: the sign-in goes on without it
            }
        } else if (checkout.email != address.email) {
            // If the address has no email, nothing is sent even though the emails differ.
            address.email?.let { email ->
                checkoutRepository.updateEmail(email)
            }
        }
    }
}
