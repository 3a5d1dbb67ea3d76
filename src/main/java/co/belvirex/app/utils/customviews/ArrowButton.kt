/*
 * Builds a horizontal row in code: a label that takes all spare width and a right-arrow image,
 * with equal padding on every side, clickable and focusable. Callers set the text through
 * setLabelText and turn the arrow with rotateArrowImage.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import co.belvirex.app.R

/** A full-width row button: a label and an arrow at its end, which can be turned (e.g. when an accordion opens). */
class ArrowButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val label = TextView(context)
    private val arrow = ImageView(context).apply { setImageResource(R.drawable.ic_right_arrow) }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        isFocusable = true
        // 16dp converted to pixels; at density 2.0 this is 32px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(label, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(arrow, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    val labelText: CharSequence
        get() = label.text

    fun setLabelText(text: String?) {
        label.text = text
    }

    fun rotateArrowImage(degrees: Float, duration: Long) {
        // Rotation is absolute, so calling with 90 twice leaves the arrow at 90 degrees rather
        // than 180.
        arrow.animate().rotation(degrees).setDuration(duration).start()
    }
}
