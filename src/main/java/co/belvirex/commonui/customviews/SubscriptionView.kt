/*
 * Shows a single label whose text comes from the text XML attribute of the SubscriptionView
 * styleable or from the text property. The init block reads that attribute once, after binding has
 * been inflated, because property initializers and init blocks run in declaration order.
 */
package co.belvirex.commonui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import co.belvirex.commonui.R
import co.belvirex.commonui.databinding.ViewSubscriptionBinding

class SubscriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ViewSubscriptionBinding = ViewSubscriptionBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        attrs?.let {
            // Only runs when the view is built with attributes; a missing text attribute gives
            // null, which leaves the label empty.
            val typedArray = context.obtainStyledAttributes(it, R.styleable.SubscriptionView, 0, 0)
            binding.label.text = typedArray.getString(R.styleable.SubscriptionView_text)
            // Recycled once read, so the TypedArray is not used afterwards.
            typedArray.recycle()
        }
    }

    var text: String
        get() = binding.label.text.toString()
        set(value) {
            binding.label.text = value
        }
}
