/*
 * Turns a one-argument lambda into a LiveData Observer that forwards each change to it. Adapters
 * wrapping the same lambda compare equal and hash alike, so equality-based collections treat them
 * as one observer.
 */
package co.belvirex.app.cart.modules.cart

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a function to an [Observer]; equality is based on the wrapped function.
 */
internal class CartObserverAdapter(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(t: Any?) {
        function(t)
    }
}
