/*
 * Gives a view a height-from-width dimension ratio taken from the theme's product image aspect
 * ratio, by editing the constraints of its nearest ConstraintLayout ancestor.
 */
package co.belvirex.app.utils.extensions

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import co.belvirex.app.utils.repositories.themes.ThemesRepository

fun View.applyThemedProductImageAspectRatio() {
    val aspectRatio = ThemesRepository.getProductImageConfiguration()?.aspectRatio
        ?.takeIf { ThemesRepository.supportedAspectRatios.contains(it) }
    // An absent or unsupported ratio falls back to 2:3, giving "H, 2:3".
    setConstraintAspectRatio("H, ${aspectRatio ?: "2:3"}")
}

private fun View.setConstraintAspectRatio(ratio: String) {
    var parent = this.parent
    // Walk up the hierarchy to the nearest ConstraintLayout ancestor
    var constraintLayout = parent as? ConstraintLayout

    while(constraintLayout == null) {
        parent = parent.parent
        // If no ancestor is a ConstraintLayout, nothing is applied.
        if(parent == null) return
        constraintLayout = parent as? ConstraintLayout
    }

    val constraintSet = ConstraintSet()
    // Cloning first keeps the layout's other constraints, so applyTo changes only this view's
    // ratio.
    constraintSet.clone(constraintLayout)

    constraintSet.setDimensionRatio(id, ratio)
    constraintSet.applyTo(constraintLayout)
}
