/*
 * Inflates the spinner menu row layout into the parent and binds it once. Subclasses handle the
 * option picks.
 */
package co.belvirex.app.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.R
import co.belvirex.app.databinding.SpinnerItemMenuBinding
import co.belvirex.app.models.dashboard.sealeds.MenuItemHolder
import co.belvirex.commonandroid.extensions.view.inflate

/**
 * A side-menu row holding a spinner.
 */
abstract class BaseSpinnerViewHolder(parent: ViewGroup) : MainMenuViewHolder(parent.inflate(R.layout.spinner_item_menu)) {

    protected val binding: SpinnerItemMenuBinding = SpinnerItemMenuBinding.bind(itemView)

    /**
     * Subclasses receive the picked index together with the row's holder.
     */
    abstract fun onSpinnerOptionClicked(position: Int, menuItemHolder: MenuItemHolder)
}
