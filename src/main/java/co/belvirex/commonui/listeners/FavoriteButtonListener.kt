/*
 * Gives empty defaults for all three spark-button callbacks, so implementers override only the
 * ones they need.
 */
package co.belvirex.commonui.listeners

import android.widget.ImageView
import com.varunest.sparkbutton.SparkEventListener

interface FavoriteButtonListener : SparkEventListener {
    override fun onEventAnimationStart(button: ImageView, buttonState: Boolean) {}
    override fun onEventAnimationEnd(button: ImageView, buttonState: Boolean){}
    override fun onEvent(button: ImageView?, buttonState: Boolean) {}
}
