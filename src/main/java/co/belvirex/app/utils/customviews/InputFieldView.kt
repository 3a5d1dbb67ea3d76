/*
 * Wraps an auto-complete text field in an input layout and exposes its text, hint, focus, editor
 * actions and suggestions. XML attributes set the hint, the input type and whether the field is
 * editable. setupFocus turns editing off by removing the movement method and key listener, and
 * turns it back on by reapplying a remembered input type.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.text.InputType
import android.text.method.ArrowKeyMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import androidx.annotation.StyleableRes
import co.belvirex.app.R
import co.belvirex.commonandroid.extensions.edittext.afterTextChanged
import co.belvirex.commonui.databinding.ViewInputFieldBinding

open class InputFieldView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @StyleableRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val binding = ViewInputFieldBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Input type from the inflated layout; setupFocus updates it before disabling editing and
     * reapplies it when enabling.
     */
    private var editableInputType = binding.autoCompleteTextView.inputType

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputFieldView, 0 , 0 )
            // styleable indices: 0 = input type, 1 = focusable, 2 = hint
            val hint = typedArray.getResourceId(
                    2,
                    0
            )

            val focusable = typedArray.getBoolean(
                    1,
                    true
            )

            val autoFill = typedArray.getInt(
                    0, InputType.TYPE_CLASS_TEXT
            )

            // getResourceId returns 0 when the hint attribute is absent, and the layout's own hint
            // is then kept.
            if (hint != 0) {
                binding.inputLayout.hint = resources.getText(hint)
            }

            // Without a movement method and key listener the field keeps its text but cannot be
            // typed into.
            if (!focusable) {
                binding.autoCompleteTextView.run {
                    isFocusableInTouchMode = focusable
                    isClickable = focusable
                    movementMethod = null
                    keyListener = null
                }
            }

            binding.autoCompleteTextView.inputType = autoFill

            typedArray.recycle()
        }
    }

    /**
     * Reads trimmed text, so "  abc " comes back as "abc"; writing passes false so setting text
     * does not filter the suggestion list.
     */
    var text: String
        get() = binding.autoCompleteTextView.text.toString().trim()
        set(value) = binding.autoCompleteTextView.setText(value, false)

    var hint: CharSequence?
        get() = binding.inputLayout.hint
        set(value) {
            binding.inputLayout.hint = value
        }

    fun setupFocus(isFocusable: Boolean) {
        binding.autoCompleteTextView.run {
            isFocusableInTouchMode = isFocusable
            isClickable = isFocusable
            if (isFocusable) {
                // A null key listener means editing was switched off; reassigning the saved input
                // type gives the field a key listener again.
                if (keyListener == null) {
                    inputType = editableInputType
                    movementMethod = ArrowKeyMovementMethod.getInstance()
                }
            } else {
                // Saves the input type only while still editable, so a second disable call does
                // not overwrite it.
                if (keyListener != null) editableInputType = inputType
                movementMethod = null
                keyListener = null
            }
        }
    }

    fun requestInputFocus(): Boolean {
        return binding.autoCompleteTextView.requestFocus()
    }

    fun clearInputFocus() {
        binding.autoCompleteTextView.clearFocus()
    }

    /**
     * The callback's result tells the platform whether the editor action was handled.
     */
    fun setOnEditorActionListener(callback : () -> Boolean) {
        binding.autoCompleteTextView.setOnEditorActionListener { _, _, _ -> callback() }
    }

    fun afterTextChanged(callback: (text : String) -> Unit) {
        binding.autoCompleteTextView.afterTextChanged{
            callback(it)
        }
    }

    fun <T>setupAutoComplete(adapter: ArrayAdapter<T>,
                             itemSelectionCallback: (itemAtPosition: T) -> Unit) {
        binding.autoCompleteTextView.run {
            threshold = 1
            setAdapter(adapter)

            setOnItemClickListener { parent, _, position, _ ->
                parent.getItemAtPosition(position)?.let {
                    itemSelectionCallback.invoke(it as T)
                }
            }
        }
    }

}
