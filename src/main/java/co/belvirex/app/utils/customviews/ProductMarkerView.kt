/*
 * Frame view that inflates a marker layout into itself and, on request, plays an animation
 * resource on the marker's background view.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import co.belvirex.app.R
import co.belvirex.commonui.databinding.ViewProductMarkerBinding

class ProductMarkerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ViewProductMarkerBinding = ViewProductMarkerBinding.inflate(LayoutInflater.from(context), this, true)

    fun startAnimation() {
        // Loaded on each call, so every start uses a new Animation instance.
        binding.markerBackgroundView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.product_marker_background_animation))
    }

}
