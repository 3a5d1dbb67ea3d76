/*
 * Gives BaseUGCFragment subclasses a binding that is nulled in onDestroyView, so binding throws
 * whenever no view exists.
 */
package co.belvirex.app.modules.base

import androidx.viewbinding.ViewBinding

open class BaseUGCFragmentBinding<T : ViewBinding> : BaseUGCFragment() {
    protected var _binding: T? = null
    protected val binding get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
