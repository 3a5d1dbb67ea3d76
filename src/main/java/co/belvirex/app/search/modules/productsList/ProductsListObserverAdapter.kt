/*
 * Wraps a Kotlin function as a LiveData Observer that forwards each new value to it. Equality and
 * hash code come from the wrapped function, so two adapters around the same function count as the
 * same observer.
 */
package co.belvirex.app.search.modules.productsList

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ProductsListObserverAdapter<T>(private val function: Function1<T?, Unit>) :
    Observer<T?>, FunctionAdapter {

    /**
     * Calls the {@link Function1}
     * associated with this {@link Observer}.
     *
     * @param t The new data
     */
    override fun onChanged(t: T?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        // Accepts any Observer that is also a FunctionAdapter, not only this class, and compares
        // their delegates.
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

}
