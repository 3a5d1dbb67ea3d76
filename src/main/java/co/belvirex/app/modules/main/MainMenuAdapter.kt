/*
 * Shows menu rows in a RecyclerView and picks the holder by row kind: CountrySpinner rows get a
 * country picker holder, and every other row gets a text holder. The adapter passes itself to each
 * holder as the click listener and forwards every click to onItemClicked, so callers set that
 * lambda instead of listening to holders.
 */
package co.belvirex.app.modules.main

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.dashboard.sealeds.MenuItemHolder
import co.belvirex.app.utils.listeners.MainMenuItemClickListener
import co.belvirex.app.utils.viewholders.CountrySpinnerViewHolder
import co.belvirex.app.utils.viewholders.MainMenuViewHolder
import co.belvirex.app.utils.viewholders.TextMenuViewHolder

/**
 * The rows of the main side menu: a [TextMenuViewHolder] per screen and a [CountrySpinnerViewHolder] for the country
 * picker. A tapped row or picked country goes to [onItemClicked].
 */
class MainMenuAdapter : RecyclerView.Adapter<MainMenuViewHolder>(), MainMenuItemClickListener {

    /**
     * Does nothing until the host assigns it.
     */
    var onItemClicked: (MenuItemHolder) -> Unit = {}

    var items: List<MenuItemHolder> = emptyList()
        set(value) {
            // An equal list, by List equality of its items, skips the full rebind.
            if (field == value) return
            field = value
            notifyDataSetChanged()
        }

    /**
     * Only CountrySpinner rows use type 1; every other MenuItemHolder gets type 0.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position] is MenuItemHolder.CountrySpinner) TYPE_COUNTRY_SPINNER else TYPE_TEXT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainMenuViewHolder =
        if (viewType == TYPE_COUNTRY_SPINNER) CountrySpinnerViewHolder(parent, this) else TextMenuViewHolder(parent, this)

    override fun onBindViewHolder(holder: MainMenuViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size

    override fun onMainMenuItemClicked(menuItemHolder: MenuItemHolder) = onItemClicked(menuItemHolder)

    private companion object {
        const val TYPE_TEXT = 0
        const val TYPE_COUNTRY_SPINNER = 1
    }
}
