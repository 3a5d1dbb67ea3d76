/*
 * Expand and collapse animations that drive a view's layoutParams height with a ValueAnimator.
 * Both restore WRAP_CONTENT when done, so later content changes resize the view normally.
 */
package co.belvirex.commonandroid.extensions.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

private const val DEFAULT_ANIMATION_DURATION_MS = 300L

/**
 * Shows the view by growing its height from 0 to its wrap content height.
 */
fun View.expandAnimation(duration: Long = DEFAULT_ANIMATION_DURATION_MS) {
    // Measures at the parent's exact width so wrapping content gets its real height; a parent not
    // yet laid out (width 0) falls back to an unspecified width.
    val parentWidth = (parent as? View)?.width ?: 0
    val widthSpec = if (parentWidth > 0) {
        View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
    } else {
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    }
    measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    val targetHeight = measuredHeight

    // Height is set to 0 before the view turns VISIBLE, so it does not flash at full size.
    setAnimatedHeight(0)
    visibility = View.VISIBLE
    animateHeight(0, targetHeight, duration) {
        setAnimatedHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}

/**
 * Hides the view by shrinking its height to 0, then makes it GONE.
 */
fun View.collapseAnimation(duration: Long = DEFAULT_ANIMATION_DURATION_MS) {
    // Starts from the current laid-out height, so a view not yet laid out has height 0 and
    // collapses at once.
    animateHeight(height, 0, duration) {
        visibility = View.GONE
        setAnimatedHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}

private fun View.animateHeight(from: Int, to: Int, duration: Long, onEnd: () -> Unit) {
    ValueAnimator.ofInt(from, to).apply {
        this.duration = duration
        // Each frame writes the animated height and requests a new layout.
        addUpdateListener { setAnimatedHeight(it.animatedValue as Int) }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onEnd()
            }
        })
        start()
    }
}

private fun View.setAnimatedHeight(height: Int) {
    // A view without layoutParams is left unchanged.
    layoutParams?.let {
        it.height = height
        requestLayout()
    }
}
