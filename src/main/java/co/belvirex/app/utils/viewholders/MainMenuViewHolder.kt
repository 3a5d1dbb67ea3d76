package co.belvirex.app.utils.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.dashboard.sealeds.MenuItemHolder

/**
 * A row of the main side menu.
 */
abstract class MainMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Fills this row from menuItemHolder; a recycled holder is bound again with another item.
     */
    abstract fun bind(menuItemHolder: MenuItemHolder)
}
