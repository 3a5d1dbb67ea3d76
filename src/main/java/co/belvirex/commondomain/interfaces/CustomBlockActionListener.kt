/*
 * Declares the callbacks a screen hosting custom blocks implements. The customer identity request
 * and the cart note and attribute updates suspend, so they run in a coroutine; the others are
 * plain calls. Most callbacks carry the id of the sending block. Screen opening, scrolling and
 * identity do not.
 */
package co.belvirex.commondomain.interfaces

import android.content.Context
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.pokos.customblock.CustomBlockCustomerIdentity
import co.belvirex.multiplatform.models.appconfig.Destination

/**
 * What a screen hosting custom blocks does with each action a block sends.
 */
interface CustomBlockActionListener {
    suspend fun onCustomerIdentity(): CustomBlockCustomerIdentity?
    fun onOpenScreen(context: Context, destination: Destination)
    /**
     * blockId is nullable here and in the attribute update, unlike the other block callbacks.
     */
    suspend fun onUpdateCartNote(blockId: String?, note: String?)
    /**
     * Attributes come as plain key-value pairs, or null.
     */
    suspend fun onUpdateCartAttributes(blockId: String?, attributes: List<Pair<String, String>>?)
    fun onCollectionOpen(blockId: String, collectionRawId: String)
    fun onProductOpen(blockId: String, productRawId: String, variantRawId: String?, newActivity: Boolean)
    fun onAddCartItems(blockId: String, cartItems: List<CustomBlockCartItem>)
    fun onRemoveCartItems(blockId: String, cartItems: List<CustomBlockCartItem>)
    fun onToast(blockId: String, message: String, messageType: ToastType)
    fun onApplyDiscount(blockId: String, discountCode: String)
    fun onRemoveDiscounts(blockId: String)
    fun onMultiplier(blockId: String, multiplier: Float)
    fun onLoading(blockId: String, loading: Boolean)
    fun onScrollToTop()
    fun onScrollToBottom()
}
