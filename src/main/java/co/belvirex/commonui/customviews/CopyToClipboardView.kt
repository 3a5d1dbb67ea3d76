package co.belvirex.commonui.customviews

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

/**
 * A label whose text is copied to the clipboard when it is clicked.
 */
class CopyToClipboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Only sets the shown text. Whatever is shown at click time is what gets copied.
     */
    fun setTextToCopyLabel(textToCopy: String) {
        text = textToCopy
    }

    /**
     * @param onCopied called once the text is in the clipboard
     */
    fun setupClickListener(onCopied: () -> Unit) {
        setSafeOnClickListener {
            // The as? cast gives null instead of throwing if no ClipboardManager comes back, and
            // the copy is then skipped.
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // The same text is used as both the clip's label and its content.
            clipboardManager?.setPrimaryClip(ClipData.newPlainText(text, text))
            onCopied()
        }
    }
}
