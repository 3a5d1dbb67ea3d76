package co.belvirex.commonui.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.commonui.adapters.InlineSelectorPillListAdapter
import co.belvirex.commonui.listeners.InlineSelectorPillListener
import co.belvirex.commonui.viewitems.InlineSelectorPillViewItem

/**
 * A horizontal row of pills. Call [init] once before showing [pills].
 */
class InlineSelectorPillView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var pillListAdapter: InlineSelectorPillListAdapter? = null

    var pills: List<InlineSelectorPillViewItem> = emptyList()
        set(value) {
            field = value
            // Before init there is no adapter. The list waits in the field until init hands it
            // over.
            pillListAdapter?.pills = value
        }

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    /**
     * @param listener notified when a pill is clicked
     * @param showIconInformation whether the pills show a remove icon, the listener being notified when it is clicked
     */
    fun init(listener: InlineSelectorPillListener, showIconInformation: Boolean = false) {
        // Calling init again replaces the adapter, and the current pills carry over to the new
        // one.
        pillListAdapter = InlineSelectorPillListAdapter(listener, showIconInformation).also {
            it.pills = pills
            adapter = it
        }
    }

    /** The row's title, read out as its description. */
    var title: CharSequence? = null
        private set

    /** The colour the row's title is shown in. */
    var titleColor: Int? = null
        private set

    fun setTitle(title: CharSequence?) {
        this.title = title
        // The title doubles as the content description, so accessibility services read it out.
        contentDescription = title
    }

    fun setTitleColor(color: Int) {
        titleColor = color
    }

    private val dividerPaint = Paint().apply { color = Color.LTGRAY }
    private var showsDivider = false

    /** Whether a divider line shows along the row's top edge (rows below the first). */
    fun setDividerVisibility(visible: Boolean) {
        showsDivider = visible
        // RecyclerView can leave willNotDraw set, and then onDraw is skipped. Clearing it lets the
        // divider be drawn.
        setWillNotDraw(false)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The divider is one dp high, e.g. 3 px at density 3. It is drawn before the children, so
        // items overlapping the top edge cover it.
        if (showsDivider) canvas.drawRect(0f, 0f, width.toFloat(), resources.displayMetrics.density, dividerPaint)
    }

    /**
     * Same as setting [pills].
     */
    @JvmName("updatePills")
    fun setPills(pills: List<InlineSelectorPillViewItem>) {
        this.pills = pills
    }
}
