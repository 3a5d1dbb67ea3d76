/*
 * Acts as a function returning a new animation on each call: the view scales from its centre to
 * twice its size while fading to transparent, over one second, repeating forever.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation

/**
 * Builds the highlight pulse of the rewards balance dot: its background grows and fades, repeating.
 */
class DotPulseAnimationProducer(
    private val context: Context
) : () -> Animation {

    override fun invoke(): Animation {
        val scale = ScaleAnimation(
            1f, 2f, 1f, 2f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply { repeatCount = Animation.INFINITE }
        val fade = AlphaAnimation(1f, 0f).apply { repeatCount = Animation.INFINITE }
        // Passing true shares one interpolator; the set's duration is applied to both child
        // animations.
        return AnimationSet(true).apply {
            addAnimation(scale)
            addAnimation(fade)
            duration = PULSE_DURATION_MS
        }
    }

    private companion object {
        const val PULSE_DURATION_MS = 1000L
    }
}
