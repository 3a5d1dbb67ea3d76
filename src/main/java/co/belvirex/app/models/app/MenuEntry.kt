package co.belvirex.app.models.app

import co.belvirex.commonuicompose.ui.Screen

/** A row of the side menu: the screen it opens. */
data class MenuEntry(val screen: Screen)
