/*
 * Defines the actions a custom block can send and the payload types they carry. The objects carry
 * no data. The data classes default every field, so a message may omit any of them. PostMessage
 * holds one message's id, type, name and raw JSON data.
 */
package co.belvirex.commondomain.customblock

import co.belvirex.commondomain.navigation.GsonDestination
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * An action a custom block sends through the bridge; each is read with Gson from the message's data.
 */
sealed class CustomBlockAction {
    data object WebBridgeReady : CustomBlockAction()

    data object ViewRendered : CustomBlockAction()

    data class ViewUpdated(val multiplier: Float? = null) : CustomBlockAction()

    data class ProductOpen(
        val productId: String? = null,
        val variantId: String? = null,
        val isRelatedProduct: Boolean? = null,
    ) : CustomBlockAction()

    data class CartAdd(val lineItems: List<CartItem>? = null) : CustomBlockAction()

    data class CartRemove(val lineItems: List<CartItem>? = null) : CustomBlockAction()

    data class CollectionOpen(val collectionId: String? = null) : CustomBlockAction()

    data class ToastOpen(val type: ToastOpenType? = null, val message: String? = null) : CustomBlockAction()

    data class ApplyDiscount(val discountCode: String? = null) : CustomBlockAction()

    data object RemoveDiscounts : CustomBlockAction()

    /**
     * messageId defaults to an empty string rather than null.
     */
    data class CustomerIdentity(val messageId: String = "") : CustomBlockAction()

    /**
     * The JSON key is destination. SerializedName maps it onto a property with a different name.
     */
    data class OpenScreen(
        @SerializedName("destination") val gsonDestination: GsonDestination = GsonDestination(),
    ) : CustomBlockAction()

    data object ScrollToTop : CustomBlockAction()

    data object ScrollToBottom : CustomBlockAction()

    data class CartNote(val note: String? = null) : CustomBlockAction()

    /**
     * Defaults to an empty list, unlike the cart item lists, which default to null.
     */
    data class CartAttributes(val attributes: List<CartItemAttribute> = emptyList()) : CustomBlockAction()
}

/**
 * One key-value pair of a CartAttributes action; either part may be absent.
 */
data class CartItemAttribute(
    val key: String? = null,
    val value: String? = null,
)

enum class ToastOpenType {
    /**
     * Gson matches the lowercase strings success and error to these constants. An unmatched string
     * reads as null.
     */
    @SerializedName("success")
    SUCCESS,

    @SerializedName("error")
    ERROR
}

enum class MessageType {
    /**
     * Only the JSON string action maps to a message type.
     */
    @SerializedName("action")
    Action
}

/**
 * A message a custom block posts to the app.
 */
data class PostMessage(
    val id: String? = null,
    val type: MessageType? = null,
    val name: MessageName? = null,
    val data: JsonElement? = null,
)
