/*
 * Backs a sort spinner: the closed spinner always shows the same Sort label, while the dropdown
 * lists each sort option with a divider and a marker for the selected index. Tapping a row reports
 * its position and option to the listener, then closes the dropdown by sending back-key events to
 * the root view. The marked row comes only from selectedIndex, which the adapter never sets
 * itself, so the caller must update it after a pick.
 */
package co.belvirex.commonui.adapters.sort

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.invisible
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonui.R
import co.belvirex.commonui.databinding.ItemSortBinding
import co.belvirex.commonui.databinding.SortByBinding
import co.belvirex.datamodel.models.sort.BaseSortOption

class SortAdapter(context: Context, private val listener: (selectedItemPosition: Int, sortOption: BaseSortOption) -> Unit, private val items: List<BaseSortOption>) : ArrayAdapter<BaseSortOption>(context, R.layout.item_sort, items) {
    /**
     * -1 marks no row; each assignment redraws the rows so the marker and text colors follow it.
     */
    var selectedIndex: Int = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view is reused as is, since the label does not depend on position.
        val sortView = convertView ?: parent.inflate(R.layout.sort_by)

        sortView.let { SortByBinding.bind(it) }.apply {
            sortLabel.text = context.getString(R.string.common_sort)
        }

        return sortView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // With neither a recycled view nor a parent, nothing is inflated and the result is null.
        val view = convertView ?: parent?.inflate(R.layout.item_sort)

        return view?.let {
            val viewBinding = ItemSortBinding.bind(it)
            val sortOption = items[position]

            viewBinding.apply {
                title.setText(sortOption.sortName)

                // Row 0 hides its divider and every later row shows one, so rows 0, 1 and 2 give
                // hidden, shown, shown.
                if (position == 0) {
                    divider.gone()
                } else {
                    divider.visible()
                }

                if (selectedIndex == position) {
                    selectedMarker.visible()
                    title.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                } else {
                    selectedMarker.invisible()
                    title.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.text_secondary
                        )
                    )
                }

                // The click action is set again on each bind, so a recycled row reports its
                // current position and option.
                it.setSafeOnClickListener {
                    listener(position, sortOption)
                    parent?.let {
                        dismissSpinner(it)
                    }
                }
            }

            it
        }
    }

    // Sends a back key press (down and up) to close the open dropdown.
    private fun dismissSpinner(parent: ViewGroup) {
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach {
            parent.rootView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK))
        }
    }
}
