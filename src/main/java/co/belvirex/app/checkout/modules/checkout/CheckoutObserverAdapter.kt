/*
 * Wraps a lambda as a LiveData Observer that hands each value to it. Two wrappers are equal when
 * they wrap the same function.
 */
package co.belvirex.app.checkout.modules.checkout

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class CheckoutObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }
    override fun getFunctionDelegate(): Function<*> {
        return function
    }
    override fun equals(other: Any?): Boolean {
        // Only an Observer that is also a FunctionAdapter can match. hashCode uses the same
        // delegate so it agrees with equals.
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        else return getFunctionDelegate() == other.getFunctionDelegate()
    }
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
