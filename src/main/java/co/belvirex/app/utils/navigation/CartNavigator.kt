package co.belvirex.app.utils.navigation

import android.content.Context
import android.content.Intent
import com.belvirex.tracker.events.CartViewSource

/**
 * Opens the cart screen.
 */
object CartNavigator {

    fun getCartActivityIntent(packageName: String): Intent =
        NavigationIntents.intentFor(packageName, NavigationIntents.CART_ACTIVITY)

    /**
     * Builds the cart intent from the context's package and tags it with the view source before
     * starting it.
     */
    fun openCartFromSource(context: Context, source: CartViewSource) {
        val intent = getCartActivityIntent(context.packageName).apply {
            // The source travels under the literal key "Cart View Source", which the cart screen
            // must read with the same key.
            putExtra("Cart View Source", source)
            // Android needs a new task when the start comes from a context that is not an
            // Activity.
            if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
