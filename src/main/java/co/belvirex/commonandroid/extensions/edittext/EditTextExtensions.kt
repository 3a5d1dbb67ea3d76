/*
 * Helpers for an EditText: a text watcher that reports only the text after each change, and
 * showing or hiding the soft keyboard through the InputMethodManager.
 */
package co.belvirex.commonandroid.extensions.edittext

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Calls [onAfterTextChanged] with the new text after each change.
 */
fun EditText.afterTextChanged(onAfterTextChanged: (String) -> Unit) {
    // Each call adds another watcher, and earlier ones stay attached.
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(editable: Editable?) {
            // A null editable is passed on as an empty string.
            onAfterTextChanged(editable?.toString().orEmpty())
        }
    })
}

fun EditText.hideKeyboard() {
    // The safe cast means a missing service skips hiding without an error.
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Focuses this field and shows the soft keyboard for it.
 */
fun EditText.showKeyboard() {
    // Focus comes first so the keyboard opens for this field.
    requestFocus()
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
