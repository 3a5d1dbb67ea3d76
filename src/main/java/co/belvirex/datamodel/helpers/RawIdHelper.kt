package co.belvirex.datamodel.helpers

import com.shopify.graphql.support.Node
import java.util.Base64

interface RawIdHelperInterface {
    fun rawId(node: Node?): String
    fun rawId(globalId: String?): String
    fun toProductId(rawId: String?): String
    fun toVariantId(rawId: String?): String
    fun toLineItemId(rawId: String?): String
    fun toCustomerId(rawId: String?): String
    fun toSellingPlanId(rawId: String?): String
    fun toCollectionId(rawId: String?): String
    fun toRawCollectionId(collectionId: String?): String = rawId(collectionId)
}

/**
 * Converts between Shopify global ids (`gid://shopify/Product/123`, or their base64 form) and raw ids (`123`).
 */
object RawIdHelper : RawIdHelperInterface {

    private const val GID_PREFIX = "gid://shopify/"

    override fun rawId(node: Node?): String = rawId(node?.id?.toString())

    /** The raw id of a global id; a raw id (or a line id with a query) is kept as it is. */
    override fun rawId(globalId: String?): String {
        // Null and empty both give an empty raw id.
        if (globalId.isNullOrEmpty()) return ""
        // A plain gid is used as it is. Otherwise the input is tried as base64 of a gid, and kept
        // unchanged if it is not one.
        val decoded = if (globalId.startsWith(GID_PREFIX)) globalId else decodeOrNull(globalId) ?: globalId
        return if (decoded.startsWith(GID_PREFIX)) decoded.substringAfterLast('/') else decoded
    }

    override fun toProductId(rawId: String?): String = globalId("Product", rawId)

    /** The product id of this raw id. */
    @JvmName("stringToProductId")
    fun String.toProductId(): String = toProductId(this)

    override fun toVariantId(rawId: String?): String = globalId("ProductVariant", rawId)

    override fun toLineItemId(rawId: String?): String = globalId("CartLine", rawId)

    override fun toCustomerId(rawId: String?): String = globalId("Customer", rawId)

    override fun toSellingPlanId(rawId: String?): String = globalId("SellingPlan", rawId)

    override fun toCollectionId(rawId: String?): String = globalId("Collection", rawId)

    private fun globalId(type: String, id: String?): String {
        val value = id.orEmpty()
        return if (value.startsWith(GID_PREFIX)) value else "$GID_PREFIX$type/${rawId(value)}"
    }

    private fun decodeOrNull(value: String): String? = try {
        // Only a decoding that starts with the gid prefix counts. Invalid base64 throws
        // IllegalArgumentException and gives null.
        String(Base64.getDecoder().decode(value)).takeIf { it.startsWith(GID_PREFIX) }
    } catch (e: IllegalArgumentException) {
        null
    }
}
