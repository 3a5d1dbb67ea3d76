/*
 * Holds a dialog fragment's view binding from subclass setup until onDestroyView; reading binding
 * outside that span throws.
 */
package co.belvirex.app.modules.base

import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

open class BaseDialogFragment<T : ViewBinding> : DialogFragment() {
    protected var _binding: T? = null
    protected val binding: T
        get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
