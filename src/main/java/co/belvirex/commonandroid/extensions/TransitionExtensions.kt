package co.belvirex.commonandroid.extensions

import android.view.View
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter

/**
 * When this transition next ends, lays out [view] again and calls [onEnd].
 */
fun Transition.updateLayoutOnTransitionEnd(view: View, onEnd: () -> Unit) {
    addListener(object : TransitionListenerAdapter() {
        override fun onTransitionEnd(transition: Transition) {
            // Removed first so it runs once, even if the transition is run again.
            transition.removeListener(this)
            // A new layout pass picks up sizes the transition left behind.
            view.requestLayout()
            onEnd()
        }
    })
}
