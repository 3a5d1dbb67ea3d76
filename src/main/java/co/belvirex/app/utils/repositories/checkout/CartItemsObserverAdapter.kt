package co.belvirex.app.utils.repositories.checkout

import androidx.lifecycle.Observer
import co.belvirex.app.models.cart.CartItem
import kotlin.jvm.internal.FunctionAdapter

// This class provides an Observer<T> which delegates its onChanged to a function.
// Equality and hash code follow the wrapped function.
internal class CartItemsObserverAdapter(
    private val function: (List<CartItem>?) -> Unit
) : Observer<List<CartItem>?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: List<CartItem>?) {
        function(value)
    }

    /**
     * Any observer adapter around the same function is equal to this one, so LiveData treats
     * separate adapters of one function as the same observer.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
