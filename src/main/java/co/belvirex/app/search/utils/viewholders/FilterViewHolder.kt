/*
 * Binds one filter option row: its title, a selected mark, and an optional count. Every bind first
 * restores the default text color, the box background and the hidden count captured at creation.
 * This keeps dimmed styling from a previously bound filter from carrying over to a recycled
 * holder.
 */
package co.belvirex.app.search.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.id_SeUQkleo7w.search.R
import co.belvirex.app.search.databinding.ViewHolderFilterBinding
import co.belvirex.app.utils.viewholders.BaseViewHolder
import co.belvirex.commonandroid.setTextResourceColor
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.settings.Filter
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

class FilterViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_holder_filter) {
    private val binding =
        ViewHolderFilterBinding.bind(itemView)
    private val defaultNameColors = binding.name.textColors
    private val defaultBoxBackground = binding.selectedBox.background

    fun setupView(filter: Filter) {
        with(binding) {
            name.text = filter.title
            selected.setVisible(filter.isSelected)
            name.setTextColor(defaultNameColors)
            selectedBox.background = defaultBoxBackground
            amount.setVisible(false)

            // A null amount leaves the count hidden. A non-null amount of 0 shows "(0)" and dims
            // both the name and the box, while any other amount, such as 5, shows "(5)" with
            // default styling.
            filter.amount?.let {
                val amountOrZero = it.orZero()
                amount.setVisible(true)
                amount.text = "($amountOrZero)"

                if (amountOrZero == 0) {
                    name.setTextResourceColor(co.belvirex.app.search.R.color.light_gray)
                    selectedBox.setBackgroundResource(R.drawable.bg_stroke_round_corner_disabled)
                }
            }
        }
    }
}
