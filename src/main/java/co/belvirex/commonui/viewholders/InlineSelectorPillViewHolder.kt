/*
 * Binds one pill item of a RecyclerView list. The item's name and colors go to the text view and
 * the background layout, and taps reach the listener as the name plus the adapter position. The
 * style is fixed per holder when it is built. Removable pills get a compact outlined look and a
 * visible remove icon that reports clicks. Other pills build backgrounds and text colors that
 * switch on the view's selected state. Backgrounds are rebuilt on every bind.
 */
package co.belvirex.commonui.viewholders

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.commonandroid.setTextResourceColor
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonui.R
import co.belvirex.commonui.databinding.ItemInlineSelectorPillBinding
import co.belvirex.commonui.helpers.DimensionHelper
import co.belvirex.commonui.listeners.InlineSelectorPillListener
import co.belvirex.commonui.viewitems.InlineSelectorPillViewItem

class InlineSelectorPillViewHolder(
    parent: ViewGroup,
    private val listener: InlineSelectorPillListener,
    private val isRemovablePillStyle: Boolean
) : RecyclerView.ViewHolder(
    parent.inflate(
        R.layout.item_inline_selector_pill
    )
) {

    private val binding = ItemInlineSelectorPillBinding.bind(itemView)

    fun bind(
        inlineSelectorPillViewItem: InlineSelectorPillViewItem
    ) {
        with(binding) {
            setup(this.pillTextView, inlineSelectorPillViewItem)
            setup(this.backgroundView, inlineSelectorPillViewItem)
            // The overlay is shown only for unavailable items.
            unavailableOptionView.isVisible = !inlineSelectorPillViewItem.isAvailable
            // In the removable style the icon carries the click; otherwise the background layout
            // gets the listener inside setup.
            if (isRemovablePillStyle) {
                removeIcon.isVisible = true
                removeIcon.setSafeOnClickListener {
                    // adapterPosition is read when the tap happens, not at bind time, so it
                    // reflects the holder's current place in the list.
                    listener.onInlineSelectorPillClicked(
                        inlineSelectorPillViewItem.name,
                        adapterPosition
                    )
                }
            }
        }
    }

    /**
     * The branches take precedence in order: removable style, then selectedColor, then
     * borderColor. With selectedColor red and borderColor blue, only the red selected stroke is
     * used. If no branch applies, the drawable has no states and draws nothing.
     */
    private fun getBackgroundStateListDrawable(
        selectedColor: Int? = null,
        borderColor: Int? = null
    ): StateListDrawable {

        val drawable = StateListDrawable()
        // A 1dp stroke is converted to whole pixels, so it looks the same on different screen
        // densities.
        val borderWidthPx = DimensionHelper.convertDpToPixel(1f, itemView.context).toInt()

        if (isRemovablePillStyle) {
            drawable.addState(
                intArrayOf(),
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.bg_no_fill_rounded_sides
                ) as? GradientDrawable
            )
        } else if (selectedColor != null) {
            val disabledStateDrawable = ContextCompat.getDrawable(
                itemView.context,
                R.drawable.bg_mild_grey_round_corner
            )
            // mutate() keeps setStroke from changing the shared constant state of other drawables
            // loaded from the same resource.
            val rippleDrawable = ContextCompat.getDrawable(
                itemView.context,
                R.drawable.bg_mild_grey_round_corner_stroke
            )?.mutate() as? RippleDrawable

            //inner layer of the ripple gets the selected-color stroke
            val innerDrawable = rippleDrawable?.getDrawable(0) as? GradientDrawable
            val enabledStateDrawable = rippleDrawable
            innerDrawable?.setStroke(borderWidthPx, selectedColor)
            // A StateListDrawable uses the first state set that matches. The empty set matches
            // everything, so it must be added after the selected entry.
            drawable.addState(
                intArrayOf(
                    android.R.attr.state_selected
                ),
                enabledStateDrawable
            )
            drawable.addState(
                intArrayOf(),
                disabledStateDrawable
            )
        } else if (borderColor != null) {
            val gradientDrawable = ContextCompat.getDrawable(
                itemView.context,
                R.drawable.bg_no_fill_round_corner_stroke
            )?.mutate() as? GradientDrawable

            gradientDrawable?.setStroke(
                borderWidthPx,
                borderColor
            )

            drawable.addState(
                intArrayOf(),
                gradientDrawable
            )
        }

        return drawable
    }

    /**
     * The selected state gets selectedColor; any other state falls back to text_primary.
     */
    private fun getSelectedTextColorStateList(
        @ColorInt
        selectedColor: Int,
    ): ColorStateList {
        return ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf()
            ),
            intArrayOf(
                selectedColor,
                ContextCompat.getColor(
                    itemView.context,
                    R.color.text_primary
                )
            )
        )
    }

    private fun setup(
        textView: TextView,
        item: InlineSelectorPillViewItem
    ) {
        with(textView) {
            text = item.name

            // Sold-out pills announce a formatted string that includes the name; null lets
            // accessibility services read the visible text.
            contentDescription = if (!item.isAvailable) {
                itemView.resources.getString(
                    (R.string.product_details_a11y_variant_sold_out)
                ).format(item.name)
            } else {
                null
            }
            if (isRemovablePillStyle) {
                // The removable style forces a 30dp height, zero vertical padding, 12sp text and
                // the secondary color, ignoring any item colors.
                layoutParams.height = DimensionHelper.convertDpToPixel(30f, itemView.context).toInt()
                setPadding(paddingLeft, 0, paddingRight, 0)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                setTextResourceColor(R.color.text_secondary)
            } else if (item.selectedColor != null) {
                setTextColor(getSelectedTextColorStateList(item.selectedColor))
            } else if (item.textColor != null) {
                setTextColor(item.textColor)
            }
        }

    }

    private fun setup(
        layout: ConstraintLayout,
        item: InlineSelectorPillViewItem
    ) {
        layout.background = getBackgroundStateListDrawable(
            item.selectedColor,
            item.borderColor
        )
        // The selected flag drives both state lists built above, picking the stroke background and
        // the selected text color.
        layout.isSelected = item.isSelected
        layout.isClickable = !item.isSelected

        if (!isRemovablePillStyle) {
            layout.setSafeOnClickListener {
                listener.onInlineSelectorPillClicked(item.name, adapterPosition)
            }
        }
    }
}
