/*
 * Connects custom block callbacks to the app's use cases and navigator. Customer identity lookup,
 * screen navigation, cart note updates and cart attribute updates are each handed to one injected
 * dependency. Every other callback has an empty body, so those actions have no effect through this
 * listener.
 */
package co.belvirex.commondomain.customblock

import android.content.Context
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.interfaces.CustomBlockActionListener
import co.belvirex.commondomain.interfaces.GenericNavigatorInterface
import co.belvirex.commondomain.interfaces.UpdateCartAttributesUseCaseInterface
import co.belvirex.commondomain.interfaces.UpdateCartNoteUseCaseInterface
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.pokos.customblock.CustomBlockCustomerIdentity
import co.belvirex.commondomain.usecases.GetCustomerIdentityUseCase
import co.belvirex.multiplatform.models.appconfig.Destination
import javax.inject.Inject

/**
 * Implementation of the action listener. Responsible for handling the custom block actions such as
 * navigation, getting the customer identity, updating the cart note and updating the cart attributes.
 */
class CustomBlockActionListenerImpl @Inject constructor(
    private val getCustomerIdentityUseCase: GetCustomerIdentityUseCase,
    private val genericNavigator: GenericNavigatorInterface,
    private val updateCartNoteUseCase: UpdateCartNoteUseCaseInterface,
    private val updateCartAttributesUseCase: UpdateCartAttributesUseCaseInterface
) : CustomBlockActionListener {

    /**
     * Invokes the identity use case as a function and returns its result unchanged, null included;
     * the caller suspends until the use case finishes.
     */
    override suspend fun onCustomerIdentity(): CustomBlockCustomerIdentity? {
        return getCustomerIdentityUseCase()
    }

    /**
     * The caller's context is passed straight to the navigator, which is then responsible for
     * opening the destination from that context.
     */
    override fun onOpenScreen(context: Context, destination: Destination) {
        genericNavigator.navigateToDestination(context, destination)
    }

    /**
     * The blockId is not passed on, so the update does not depend on which block sent it; a null
     * note reaches the use case as null.
     */
    override suspend fun onUpdateCartNote(blockId: String?, note: String?) {
        updateCartNoteUseCase(note)
    }

    /**
     * The attribute pairs are forwarded as the same list, or as null, without filtering
     * duplicates; the blockId is again dropped.
     */
    override suspend fun onUpdateCartAttributes(blockId: String?, attributes: List<Pair<String, String>>?) {
        updateCartAttributesUseCase(attributes)
    }

    // No-op
    override fun onCollectionOpen(blockId: String, collectionRawId: String) {
        // No-op
    }
    /**
     * Product, cart item, toast, discount, multiplier, loading and scroll callbacks below all have
     * empty bodies, so these messages change nothing in the app.
     */
    override fun onProductOpen(blockId: String, productRawId: String, variantRawId: String?, newActivity: Boolean) {
        // No-op
    }
    override fun onAddCartItems(blockId: String, cartItems: List<CustomBlockCartItem>) {
        // No-op
    }
    override fun onRemoveCartItems(blockId: String, cartItems: List<CustomBlockCartItem>) {
        // No-op
    }
    override fun onToast(blockId: String, message: String, messageType: ToastType) {
        // No-op
    }
    override fun onApplyDiscount(blockId: String, discountCode: String) {
        // No-op
    }
    override fun onRemoveDiscounts(blockId: String) {
        // No-op
    }
    override fun onMultiplier(blockId: String, multiplier: Float) {
        // No-op
    }
    override fun onLoading(blockId: String, loading: Boolean) {
        // No-op
    }
    override fun onScrollToTop() {
        // No-op
    }
    override fun onScrollToBottom() {
        // No-op
    }
}
