/*
 * Gives BaseFragment subclasses a binding that is cleared in onDestroyView; binding throws while
 * it is null.
 */
package co.belvirex.app.modules.base

import androidx.viewbinding.ViewBinding

open class BaseFragmentBinding<T : ViewBinding> : BaseFragment() {

    protected var _binding: T? = null
    val binding get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
