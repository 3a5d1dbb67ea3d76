package co.belvirex.commonui

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.commonui.adapters.InlineSelectorPillListAdapter
import co.belvirex.commonui.customviews.SearchBar
import co.belvirex.commonui.listeners.InlineSelectorPillListener
import co.belvirex.commonui.viewitems.InlineSelectorPillViewItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchBarAndPillsTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
    private val events = mutableListOf<String>()

    @Test
    fun searchBarSubmitsAndClears() {
        val searchBar = SearchBar(context)
        searchBar.setup(
            onSearchChanged = { events += "typed $it" },
            onKeyboardSearchButtonClicked = { events += "submit ${searchBar.text}" },
            onClearSearchIconClicked = { events += "cleared '${searchBar.text}'" }
        )
        val editText = searchBar.findViewById<EditText>(R.id.editText)

        editText.setText("linen shirt")
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        searchBar.findViewById<android.view.View>(R.id.clearSearchIcon).performClick()

        assertEquals(listOf("typed linen shirt", "submit linen shirt", "typed ", "cleared ''"), events)
    }

    @Test
    fun pillIsPickedOrRemovedWithItsIndex() {
        val listener = object : InlineSelectorPillListener {
            override fun onInlineSelectorPillClicked(pillText: String, index: Int) {
                events += "$pillText@$index"
            }
        }
        val pills = listOf(InlineSelectorPillViewItem("S"), InlineSelectorPillViewItem("M", isSelected = true), InlineSelectorPillViewItem("L"))

        fun show(removable: Boolean) = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = InlineSelectorPillListAdapter(listener, removable).apply { this.pills = pills }
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 200)
        }

        show(removable = false).getChildAt(2).findViewById<View>(R.id.backgroundView).performClick()
        show(removable = true).getChildAt(0).findViewById<View>(R.id.removeIcon).performClick()

        assertEquals(listOf("L@2", "S@0"), events)
    }
}
