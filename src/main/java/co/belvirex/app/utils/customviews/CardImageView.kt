package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.cardview.widget.CardView
import co.belvirex.app.utils.extensions.setUrlWithOwner

/** An image in a card, loaded from a URL; the card hides while there is none. */
class CardImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs) {

    private val imageView = ImageView(context).also { addView(it) }

    fun setUrl(url: String?) {
        // A blank URL hides the card, and the loader is still called with the URL either way.
        visibility = if (url.isNullOrBlank()) GONE else VISIBLE
        imageView.setUrlWithOwner(context, url)
    }
}
