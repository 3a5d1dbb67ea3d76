/*
 * Shows an icon, an optional title and an optional message for the EmptyStateType set in XML or
 * code, re-rendering on each assignment to type and leaving the content invisible while type is
 * null.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.StyleableRes
import co.belvirex.app.R
import co.belvirex.app.utils.enums.EmptyStateType
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.invisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonui.databinding.ViewEmptyStateBinding

class EmptyStateView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @StyleableRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before init so the binding exists when init assigns type and the setter renders.
     */
    private val binding = ViewEmptyStateBinding.inflate(LayoutInflater.from(context), this, true)

    var type: EmptyStateType? = null
        set(value) {
            field = value
            // Re-renders on every assignment, even when the same value is set again.
            setupView()
        }

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyStateView, 0 , 0 )
            // index 0: the "type" attribute
            val typeInt = typedArray.getInt(
                    0, 0
            )
            // Goes through the setter, which already calls setupView.
            type = EmptyStateType.from(typeInt)
            typedArray.recycle()
        }

        // Also runs when no attributes were given, so a view built in code starts invisible.
        setupView()
    }

    private fun setupView() {
        // A local copy lets the null check smart-cast the mutable property.
        val type = type

        if (type == null) {
            // Invisible rather than gone, so the view keeps its layout space.
            binding.root.invisible()
        } else {
            binding.root.visible()
            type.run {
                binding.icon.setImageResource(imgRes)

                if (titleRes == null) {
                    // A missing title is collapsed with gone, leaving no gap above the message.
                    binding.noResultsLabel.gone()
                } else {
                    binding.noResultsLabel.visible()
                    binding.noResultsLabel.text = context.getString(titleRes)
                }

                if (messageRes == null) {
                    binding.noResultsDescriptionLabel.gone()
                } else {
                    binding.noResultsDescriptionLabel.visible()
                    binding.noResultsDescriptionLabel.text = context.getString(messageRes)
                }
            }
        }
    }
}
