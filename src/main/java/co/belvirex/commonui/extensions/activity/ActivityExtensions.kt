package co.belvirex.commonui.extensions.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.transition.Slide
import android.transition.Transition
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager

/**
 * Slides the activity in from the end and back out when it finishes. Call it before super.onCreate.
 *
 * @param onEnterTransitionEnd called once the activity has slid in
 */
fun Activity.setSlideAnimation(onEnterTransitionEnd: (() -> Unit)? = null) {
    with(window) {
        // Must run before any content is set on the window, or the framework throws.
        requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        val slide = Slide(Gravity.END).apply {
            // Keeps the system bar backgrounds still while the content slides.
            excludeTarget(android.R.id.statusBarBackground, true)
            excludeTarget(android.R.id.navigationBarBackground, true)
        }
        onEnterTransitionEnd?.let { onEnd ->
            slide.addListener(object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition) {
                    // Removed first so onEnd runs once, even if the transition runs again.
                    transition.removeListener(this)
                    onEnd()
                }

                override fun onTransitionStart(transition: Transition) = Unit

                override fun onTransitionCancel(transition: Transition) = Unit

                override fun onTransitionPause(transition: Transition) = Unit

                override fun onTransitionResume(transition: Transition) = Unit
            })
        }
        enterTransition = slide
        // The return slide also goes toward the end edge, mirroring the entry.
        returnTransition = Slide(Gravity.END)
    }
}

/**
 * Hides the soft keyboard, whichever view has the focus.
 */
fun Activity.hideKeyboard() {
    // With no focused view, a new unattached View is used. Its window token is null.
    val view = currentFocus ?: View(this)
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Opens the share sheet with [text].
 */
fun Activity.share(text: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, text)
    }
    // A chooser is always shown, even when the user has a default app for plain text. A null title
    // leaves the system title.
    startActivity(Intent.createChooser(intent, null))
}
