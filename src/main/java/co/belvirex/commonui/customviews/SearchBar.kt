/*
 * Wraps an inflated search layout and wires the caller's callbacks onto its edit text and icons
 * through setup. When a click listener is given, the whole bar acts as one button and text changes
 * are not observed. Otherwise typing is reported and editor actions hide the keyboard. A later
 * listener in setup replaces an earlier one on the same view, so the order of steps in setup
 * decides which handler each view keeps. The other methods toggle icon visibility and read or set
 * the text.
 */
package co.belvirex.commonui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout

import co.belvirex.commonandroid.extensions.edittext.afterTextChanged
import co.belvirex.commonandroid.extensions.edittext.hideKeyboard
import co.belvirex.commonandroid.extensions.edittext.showKeyboard
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonui.R
import co.belvirex.commonui.databinding.ViewSearchBarBinding
import co.belvirex.commonui.listeners.SafeClickListener

class SearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates view_search_bar attached to this FrameLayout and binds to the returned view.
     */
    private val binding: ViewSearchBarBinding = ViewSearchBarBinding.bind(LayoutInflater.from(context).inflate(R.layout.view_search_bar, this, true))

    fun setup(
        clickListener: ((View) -> Unit)? = null,
        onSearchChanged: ((String) -> Unit)? = null,
        onKeyboardSearchButtonClicked: (() -> Unit)? = null,
        onSearchIconClicked: (() -> Unit)? = null,
        onClearSearchIconClicked: (() -> Unit)? = null
    ) {
        // The run branch only runs when clickListener is null, because let returns the non-null
        // Unit; with a click listener, onSearchChanged is ignored.
        clickListener?.let { listener ->
            // the whole bar reports clicks with its root view
            val safeClickListener = SafeClickListener { listener(binding.root) }
            // One SafeClickListener instance is shared by the bar, the search icon and the edit
            // text.
            this.setOnClickListener(safeClickListener)
            binding.searchIcon.setOnClickListener(safeClickListener)
            binding.editText.setOnClickListener(safeClickListener)
        } ?: run {
            onSearchChanged?.let { this.onSearchChanged(it) }
        }

        onKeyboardSearchButtonClicked?.let {
            // Set after onSearchChanged, so it replaces that editor-action listener.
            binding.editText.setOnEditorActionListener { _, actionId, _ ->
                // trigger search when keyboard search button clicked
                val isKeyboardButtonClicked = actionId == EditorInfo.IME_ACTION_SEARCH
                if (isKeyboardButtonClicked) {
                    it.invoke()
                    binding.editText.hideKeyboard()
                }
                // Returns true only for the search action, leaving other actions unhandled.
                return@setOnEditorActionListener isKeyboardButtonClicked
            }
        }

        onSearchIconClicked?.let {
            // Replaces the shared click listener on the search icon if clickListener was also
            // given.
            binding.searchIcon.setOnClickListener {
                onSearchIconClicked.invoke()
                binding.editText.hideKeyboard()
            }
        }

        onClearSearchIconClicked?.let {
            binding.clearSearchIcon.setOnClickListener {
                // The field is cleared before the callback runs, so the callback sees empty text.
                binding.editText.setText("")
                onClearSearchIconClicked.invoke()
            }
        }
    }

    private fun onSearchChanged(onTextChange: (String) -> Unit) {
        binding.apply {
            editText.run {
                // Focusability is only set on this path; the click-listener path leaves it as the
                // layout defines it.
                isFocusable = true
                isFocusableInTouchMode = true
                afterTextChanged(onTextChange)
                // Consumes every editor action by returning true.
                setOnEditorActionListener { _, _, _ ->
                    // hide keyboard on any editor action
                    binding.editText.hideKeyboard()
                    return@setOnEditorActionListener true
                }
            }
        }
    }

    fun showBarcode() {
        binding.barcodeImageView.visible()
    }

    fun showPhotoSearch(isVisible: Boolean) {
        binding.photoSearchImageView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun showClearSearch(isVisible: Boolean) {
        binding.clearSearchIcon.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun showKeyboard() {
        binding.editText.showKeyboard()
    }

    val text: String
        get() = binding.editText.text.toString()

    fun setText(value: String) {
        binding.editText.run {
            setText(value)
            // Moves the cursor to the end, so "milk" puts it at index 4.
            setSelection(value.length)
            // An empty value opens the keyboard for typing; any other value closes it.
            if (value.isEmpty()) {
                showKeyboard()
            } else {
                hideKeyboard()
            }
        }
    }
}
