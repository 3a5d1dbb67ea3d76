/*
 * Shows a text row of the main menu: the label of the entry's screen, an optional icon, and the
 * theme's tertiary color on icon and label. A click on the row reports the whole holder to
 * MainMenuItemClickListener. The click listener is set on every bind, even for a holder that is
 * not Text or has a null entry, where no content is bound.
 */
package co.belvirex.app.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.R
import co.belvirex.app.databinding.TextItemMenuBinding
import co.belvirex.app.models.app.MenuEntry
import co.belvirex.app.models.dashboard.sealeds.MenuItemHolder
import co.belvirex.app.utils.listeners.MainMenuItemClickListener
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commonandroid.extensions.setColor
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commondomain.themes.IconProcessor
import co.belvirex.commonuicompose.ui.Screen
import com.bumptech.glide.Glide

class TextMenuViewHolder(parent: ViewGroup, private val listener: MainMenuItemClickListener) : MainMenuViewHolder(parent.inflate(R.layout.text_item_menu)) {

    private val binding = TextItemMenuBinding.bind(itemView)

    override fun bind(menuItemHolder: MenuItemHolder) {
        if (menuItemHolder is MenuItemHolder.Text) {
            menuItemHolder.menuEntry?.let { menuEntry ->
                setupMenuEntry(menuEntry, menuItemHolder.showMenuIcons)
            }
        }
        // Each bind replaces the previous listener, so a click always reports the holder most
        // recently bound.
        setupClickListener(menuItemHolder)
    }

    private fun setupMenuEntry(entry: MenuEntry, showMenuIcons: Boolean) {
        // Bind screen data
        val screen: Screen = entry.screen
        binding.titleTextView.text = screen.label

        // When icons are off, the icon view is gone, so it takes no space in the row.
        if (showMenuIcons) {
            binding.iconImageView.visible()
            // IconProcessor calls one of two callbacks: a drawable resource id is set directly,
            // and an icon URL is loaded through Glide; the URL callback's second argument is not
            // used.
            IconProcessor.processImage(screen.icon, { iconDrawable ->
                binding.iconImageView.setImageResource(iconDrawable)
            }, { iconUrl, _ ->
                // Remote icon: load it into the icon view
                Glide.with(itemView).load(iconUrl).into(binding.iconImageView)
            })
        } else {
            binding.iconImageView.gone()
        }

        setThemeColor()
    }

    private fun setupClickListener(menuItemHolder: MenuItemHolder) {
        itemView.setSafeOnClickListener {
            listener.onMainMenuItemClicked(menuItemHolder)
        }
    }

    private fun setThemeColor() {
        // The raw tertiary value tints the icon through setColor, but the title needs it parsed by
        // asColor; if parsing fails, the icon is still tinted and the title color stays as it was.
        ThemesRepository.getThemeColors()?.colorTertiary?.also { tertiaryColor ->
            binding.iconImageView.setColor(tertiaryColor)
            tertiaryColor.asColor?.let { binding.titleTextView.setTextColor(it) }
        }
    }
}
