package co.belvirex.app.dashboard.utils.pokos

import androidx.annotation.DrawableRes

/** A home tab shown with an icon. */
data class TabWithIcon(@DrawableRes val tabIconRes: Int, val tabTitle: String)
