package co.belvirex.commonui.base

import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet whose view binding of type [T] is set in onCreateView and cleared when the view is destroyed.
 */
open class BaseBottomSheetDialogFragment<T : ViewBinding> : BottomSheetDialogFragment() {

    protected var _binding: T? = null
    /**
     * Throws when read before _binding is set or after onDestroyView.
     */
    val binding get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment stops holding the destroyed view.
        _binding = null
    }
}
