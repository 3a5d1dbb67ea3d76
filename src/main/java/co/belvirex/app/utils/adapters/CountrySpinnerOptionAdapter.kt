/*
 * Spinner adapter over country option strings that marks one drop-down row as selected and reports
 * taps by position. selectedIndex starts at 0 and moves through setSelectedIndex, either called
 * directly or by a tap, which then passes that row's position to onOptionClicked.
 */
package co.belvirex.app.utils.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

/**
 * The options of the country (currency) spinner; [onOptionClicked] receives the position of the option picked in the
 * drop-down.
 */
class CountrySpinnerOptionAdapter(
    context: Context,
    options: List<String>,
    private val onOptionClicked: (Int) -> Unit
) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, options) {

    /**
     * The private setter means outside code changes this only through setSelectedIndex, which also
     * redraws the rows.
     */
    var selectedIndex: Int = 0
        private set

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return super.getDropDownView(position, convertView, parent).apply {
            // Set on every call because a reused convertView may still carry the selected state of
            // the row it showed before.
            isSelected = position == selectedIndex
            setOnClickListener {
                setSelectedIndex(position)
                onOptionClicked(position)
            }
        }
    }
}
