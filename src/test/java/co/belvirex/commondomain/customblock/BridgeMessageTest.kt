/*
 * Checks how a block's JSON message is read in two passes. Gson first reads the envelope, then
 * reads its data into the class given by the message name's dataType. Each test compares the
 * result with an expected action: every name used here, a data object with its fields left out,
 * and the conversion of cart lines into cart items.
 */
package co.belvirex.commondomain.customblock

import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItemAttribute
import co.belvirex.multiplatform.models.appconfig.Destination
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** A block's posted message, read as the bridge reads it: the envelope, then its data as its name's action. */
class BridgeMessageTest {

    private val gson = Gson()

    /**
     * Fails the test unless the envelope's type is action; a message with no name throws at the
     * non-null assertion before its data is read.
     */
    private fun read(message: String): CustomBlockAction {
        val post = gson.fromJson(message, PostMessage::class.java)
        assertEquals(MessageType.Action, post.type)
        return gson.fromJson(post.data, post.name!!.dataType)
    }

    @Test
    fun eachMessageNameReadsItsAction() {
        assertEquals(
            CustomBlockAction.ProductOpen("p1", "v2", true),
            read("""{"id":"1","type":"action","name":"product/open","data":{"productId":"p1","variantId":"v2","isRelatedProduct":true}}""")
        )
        assertEquals(
            CustomBlockAction.ToastOpen(ToastOpenType.ERROR, "Sold out"),
            read("""{"type":"action","name":"app/toast","data":{"type":"error","message":"Sold out"}}""")
        )
        // Screen opens are checked through the converted destination, so "web" in the message must
        // become Destination.Type.WEB with the link as its destinationId.
        assertEquals(
            Destination(Destination.Type.WEB, "https://shop.example/faq"),
            (read("""{"type":"action","name":"screen/open","data":{"destination":{"type":"web","destinationId":"https://shop.example/faq"}}}""")
                as CustomBlockAction.OpenScreen).gsonDestination.toDestination()
        )
        assertEquals(
            CustomBlockAction.CartAttributes(listOf(CartItemAttribute("gift", "yes"))),
            read("""{"type":"action","name":"cart/updateAttributes","data":{"attributes":[{"key":"gift","value":"yes"}]}}""")
        )
        // The multiplier arrives as a JSON number and is expected as the float 2.5.
        assertEquals(CustomBlockAction.ViewUpdated(2.5f), read("""{"type":"action","name":"view/updated","data":{"multiplier":2.5}}"""))
    }

    @Test
    fun missingFieldsKeepTheirDefaults() {
        // An empty data object is expected to give an empty attribute list, not null.
        assertEquals(CustomBlockAction.CartAttributes(emptyList()), read("""{"type":"action","name":"cart/updateAttributes","data":{}}"""))
    }

    @Test
    fun cartLinesBecomeCartItemsAndRejectAnEmptyQuantity() {
        val add = read("""{"type":"action","name":"cart/add","data":{"lineItems":[{"variantId":"v1","quantity":2,"attributes":[{"key":"k","value":"v"}]}]}}""")
            as CustomBlockAction.CartAdd
        // Variant, quantity and attributes carry over unchanged, and the fourth field is expected
        // as an empty string when the line sent none.
        assertEquals(
            CustomBlockCartItem("v1", 2, listOf(CustomBlockCartItemAttribute("k", "v")), ""),
            add.lineItems!!.single().toCustomBlockCartItem()
        )
        // A line with quantity 0 must throw when converted.
        assertThrows(Exception::class.java) { CartItem("v1", 0, null, null).toCustomBlockCartItem() }
    }
}
