package co.belvirex.commonuicompose

import co.belvirex.commonuicompose.ui.Screen

/**
 * Screen lists and flags that BelvirexAppState reads to build navigation, plus loading and error.
 */
data class BelvirexAppUIState(
    val topLevelScreens: List<Screen>,
    val screens: List<Screen>,
    val isBottomNavEnabled: Boolean,
    val loading: Boolean = false,
    val error: String? = null
)
