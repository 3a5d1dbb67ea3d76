package co.belvirex.app.modules.base

import androidx.fragment.app.Fragment

/**
 * The base of the app's fragments: back navigation and the host activity's loading dialog.
 */
open class BaseFragment : Fragment() {

    /** The host activity, when it is one of the app's. */
    val baseActivity: BaseActivity? get() = activity as? BaseActivity

    /** Goes back as the system back button would. */
    open fun navigateBack() {
        // Does nothing once the fragment is detached and activity is null; otherwise it runs the
        // activity's back callbacks.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Does nothing when the host is not a BaseActivity or the fragment is detached.
     */
    fun showLoadingDialog(cancellable: Boolean = false, cancelCallback: ((Boolean) -> (Unit))? = null) {
        (activity as? BaseActivity)?.showLoadingDialog(cancellable, cancelCallback)
    }

    /** The app's package name. */
    val packageName: String
        get() = requireContext().packageName

    /** Hides the soft keyboard. */
    fun hideKeyboard() {
        // Returns early before the view exists or after it is destroyed, because the window token
        // comes from the view.
        val view = view ?: return
        (requireContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Like showLoadingDialog, this does nothing without a BaseActivity host.
     */
    fun dismissLoadingDialog() {
        (activity as? BaseActivity)?.dismissLoadingDialog()
    }
}
