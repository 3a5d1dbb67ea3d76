/*
 * A SparkButton whose click only reports the opposite of its current checked state to the stored
 * listener. The click override never calls the superclass or changes isChecked itself.
 */
package co.belvirex.commonui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View

import co.belvirex.commonui.listeners.FavoriteButtonListener

import com.varunest.sparkbutton.SparkButton

class FavoriteButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : SparkButton(context, attrs, defStyle) {

    /**
     * Kept here because onClick reads it; setEventListener fills both this field and the
     * superclass listener.
     */
    private var favoriteButtonListener: FavoriteButtonListener? = null

    override fun onClick(v: View?) {
        // Passes null and the inverted state, so an unchecked button reports true.
        favoriteButtonListener?.onEvent(null, !isChecked)
    }

    fun setEventListener(listener: FavoriteButtonListener?) {
        favoriteButtonListener = listener
        super.setEventListener(listener)
    }
}
