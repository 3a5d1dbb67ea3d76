package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import co.belvirex.app.R
import co.belvirex.commonandroid.extensions.view.setVisible

/** The cart icon of a toolbar, with the number of items in the cart (hidden when empty). */
class CartIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val countView = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        addView(ImageView(context).apply { setImageResource(R.drawable.menu_icon_bag) })
        addView(countView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    /** Shows the icon with [count] items. */
    fun load(count: Int) = updateProductsCount(count)

    fun updateProductsCount(count: Int) {
        // productsCount parses this text back, so it must stay a plain number.
        countView.text = count.toString()
        // A count of zero or less hides the badge, although the text still holds the number.
        countView.setVisible(count > 0)
    }

    /** The count shown. */
    val productsCount: Int
        get() = countView.text.toString().toIntOrNull() ?: 0
}
