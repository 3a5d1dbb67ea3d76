/*
 * Adds swipe-left-to-reveal buttons to a RecyclerView's rows through an ItemTouchHelper callback
 * that allows no drags and only left swipes. While a row is dragged, onChildDraw builds that row's
 * buttons once, caps the row's travel and paints the buttons in the space it uncovers. onSwiped
 * then records the row as the open one. A touch listener on the list hands the next finger lift to
 * that row's buttons and closes the row. recoverSwipedItem clears both swipedPosition and
 * buttonsBuffer for the row.
 */
package co.belvirex.commonui.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.commonui.R
import co.belvirex.commonui.customviews.SwipeButton

/**
 * Lets the items of [recyclerView] be swiped left to show [SwipeButton]s of [buttonWidth] pixels under them.
 * By default each item shows one delete button that calls [onSwipeButtonClicked]; override
 * [instantiateSwipeButton] for other buttons. Call [detach] to stop.
 */
@SuppressLint("ClickableViewAccessibility")
open class SwipeHelper(
    private val context: Context,
    private val recyclerView: RecyclerView,
    private val buttonWidth: Float
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private val itemTouchHelper = ItemTouchHelper(this)
    private val buttonsBuffer = HashMap<Int, MutableList<SwipeButton>>()
    /**
     * The one row currently left open, or NO_POSITION when none is open.
     */
    private var swipedPosition = RecyclerView.NO_POSITION

    private val onTouchListener = View.OnTouchListener { _, event ->
        val position = swipedPosition
        // Only a finger lift while a row is open is handled here; every other event passes through
        // to the list.
        if (position == RecyclerView.NO_POSITION || event.actionMasked != MotionEvent.ACTION_UP) {
            return@OnTouchListener false
        }
        // any stops at the first button that accepts the tap, so at most one button's action runs.
        val tapped = buttonsBuffer[position].orEmpty().any { it.onClick(event.x, event.y, position) }
        // The row closes on every lift, whether or not a button was hit.
        recoverSwipedItem()
        tapped
    }

    init {
        itemTouchHelper.attachToRecyclerView(recyclerView)
        // This replaces any touch listener already set on the list.
        recyclerView.setOnTouchListener(onTouchListener)
    }

    /**
     * Adds to [buffer] the buttons to show under the item of [viewHolder].
     */
    open fun instantiateSwipeButton(viewHolder: RecyclerView.ViewHolder, buffer: MutableList<SwipeButton>) {
        buffer.add(SwipeButton(context, R.drawable.ic_trash, R.color.mild_grey, ::onSwipeButtonClicked))
    }

    /**
     * The default button of the item at [position] was tapped.
     */
    open fun onSwipeButtonClicked(position: Int) = Unit

    fun detach() {
        recoverSwipedItem()
        buttonsBuffer.clear()
        itemTouchHelper.attachToRecyclerView(null)
        recyclerView.setOnTouchListener(null)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    /**
     * Swiping a different row closes the previous one first, so only one row is open at a time.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        if (swipedPosition != position) {
            recoverSwipedItem()
        }
        swipedPosition = position
    }

    /**
     * Returns the fraction of the row width that must be swiped, which is half the total width of
     * its buttons. For example, two 100 px buttons on a 1000 px row give 200 / 1000 / 2 = 0.1.
     * Until the buttons are built, the default threshold is used, and coerceAtLeast(1) avoids
     * dividing by a zero width.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        val buttonsCount = buttonsBuffer[viewHolder.bindingAdapterPosition]?.size ?: 0
        if (buttonsCount == 0) return super.getSwipeThreshold(viewHolder)
        return buttonWidth * buttonsCount / viewHolder.itemView.width.coerceAtLeast(1) / 2
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val position = viewHolder.bindingAdapterPosition
        var translationX = dX
        if (position != RecyclerView.NO_POSITION && actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            val buttons = buttonsBuffer.getOrPut(position) {
                mutableListOf<SwipeButton>().also { instantiateSwipeButton(viewHolder, it) }
            }
            // the item stops where its buttons are all shown
            translationX = dX.coerceAtLeast(-buttonWidth * buttons.size)
            drawButtons(canvas, viewHolder.itemView, buttons, translationX)
        }
        super.onChildDraw(canvas, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive)
    }

    private fun drawButtons(canvas: Canvas, itemView: View, buttons: List<SwipeButton>, translationX: Float) {
        // Each button gets an equal share of the uncovered strip, so the buttons grow together as
        // the row slides. For example, -150 px with 3 buttons gives 50 px each.
        val width = -translationX / buttons.size.coerceAtLeast(1)
        var right = itemView.right.toFloat()
        // Buttons are laid from right to left, so the first in the list sits at the row's right
        // edge.
        buttons.forEach { button ->
            val left = right - width
            button.draw(canvas, RectF(left, itemView.top.toFloat(), right, itemView.bottom.toFloat()))
            right = left
        }
    }

    /**
     * Puts the swiped item back in place.
     */
    private fun recoverSwipedItem() {
        val position = swipedPosition
        swipedPosition = RecyclerView.NO_POSITION
        if (position != RecyclerView.NO_POSITION) {
            buttonsBuffer.remove(position)
            recyclerView.adapter?.notifyItemChanged(position)
        }
    }
}
