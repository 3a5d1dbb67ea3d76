package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.commonandroid.extensions.view.inflate

/** A product page block's view holder: [onItemChanged] binds the block's view item whenever one is set. */
abstract class PDPBlockViewHolder(parent: ViewGroup, @LayoutRes layoutRes: Int) :
    RecyclerView.ViewHolder(parent.inflate(layoutRes, false)) {

    private var item: PDPBlockViewItem? = null

    val context: Context
        get() = itemView.context

    /** The view item bound last. */
    @get:JvmName("currentViewItem")
    val viewItem: PDPBlockViewItem?
        get() = item

    /**
     * The property above is renamed on the JVM because its default getter would clash with this
     * function's getViewItem() signature.
     */
    fun getViewItem(): PDPBlockViewItem? = item

    fun setViewItem(viewItem: PDPBlockViewItem?) {
        item = viewItem
        // A null item is stored but not bound, so the views keep showing the last bound item.
        viewItem?.let(::onItemChanged)
    }

    /**
     * Called with a non-null item on every setViewItem. The holders here ignore items of other
     * types.
     */
    abstract fun onItemChanged(block: PDPBlockViewItem)
}

/** A block view holder that updates in place for a [PDPPayload][co.belvirex.app.productdetails.utils.sealeds.PDPPayload]. */
interface PDPPayloadHandler {
    fun handlePayload(payload: co.belvirex.app.productdetails.utils.sealeds.PDPPayload)
}
