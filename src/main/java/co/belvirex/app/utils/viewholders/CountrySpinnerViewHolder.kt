/*
 * Binds a country spinner row in the main menu. It builds a spinner adapter from the holder's
 * options and preselects the stored position. A changed pick is reported to the listener as a new
 * CountrySpinner holder that carries the chosen position. Holders of any other type are ignored
 * here.
 */
package co.belvirex.app.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.models.dashboard.sealeds.MenuItemHolder
import co.belvirex.app.utils.adapters.CountrySpinnerOptionAdapter
import co.belvirex.app.utils.listeners.MainMenuItemClickListener

class CountrySpinnerViewHolder(
    parent: ViewGroup,
    private val listener: MainMenuItemClickListener
) : BaseSpinnerViewHolder(parent) {

    override fun bind(menuItemHolder: MenuItemHolder) {
        // A holder of another type leaves the spinner's adapter as it was.
        val spinnerHolder = menuItemHolder as? MenuItemHolder.CountrySpinner ?: return

        // Bind the menu item to the spinner
        binding.menuItemSpinner.adapter = CountrySpinnerOptionAdapter(
            itemView.context,
            spinnerHolder.options,
        ) { position ->
            onSpinnerOptionClicked(position, menuItemHolder)
        }.apply {
            setSelectedIndex(spinnerHolder.selectedPosition)
        }
    }

    override fun onSpinnerOptionClicked(
        position: Int,
        menuItemHolder: MenuItemHolder
    ) {
        val spinnerHolder = menuItemHolder as? MenuItemHolder.CountrySpinner ?: return
        // Picking the current country again sends nothing; with selectedPosition 2, a click on 2
        // is dropped and a click on 0 sends CountrySpinner(0, options).
        if (position != spinnerHolder.selectedPosition) {
            listener.onMainMenuItemClicked(
                MenuItemHolder.CountrySpinner(position, spinnerHolder.options)
            )
        }
    }
}
