package co.belvirex.app.utils.helpers

import android.os.Bundle
import co.belvirex.datamodel.helpers.RawIdHelper

/**
 * Reads where a tapped push notification leads from its extras: a product (`product_id`), a variant
 * (`variant_id`), a collection (`collection_id`, raw or global) or the cart (`show_cart`).
 */
class NotificationPayloadHelper(extras: Bundle) {

    /**
     * The string extras are read once, when the helper is built. Later changes to the Bundle
     * aren't seen.
     */
    val productId: String? = extras.string(KEY_PRODUCT_ID)

    val variantId: String? = extras.string(KEY_VARIANT_ID)

    /** The collection id as the notification gives it. */
    val collectionId: String? = extras.string(KEY_COLLECTION_ID)

    /** The collection's Shopify global id. */
    val collectionGlobalId: String? = collectionId?.let { id ->
        if (id.startsWith(GID_PREFIX)) id else "${GID_PREFIX}Collection/${RawIdHelper.rawId(id)}"
    }

    /** The collection's raw (numeric) id. */
    val collectionRawId: String? = collectionId?.let { RawIdHelper.rawId(it) }

    /**
     * A boolean extra is also read through its text, so true and "TRUE" both count. Any other
     * text, such as "yes", is false.
     */
    val showCart: Boolean = extras.string(KEY_SHOW_CART)?.toBoolean() ?: extras.getBoolean(KEY_SHOW_CART, false)

    /**
     * Any extra type is read as text. A blank value counts as absent.
     */
    private fun Bundle.string(key: String): String? = get(key)?.toString()?.takeIf { it.isNotBlank() }

    companion object {
        const val KEY_PRODUCT_ID = "product_id"
        const val KEY_VARIANT_ID = "variant_id"
        const val KEY_COLLECTION_ID = "collection_id"
        const val KEY_SHOW_CART = "show_cart"
        private const val GID_PREFIX = "gid://shopify/"
    }
}
