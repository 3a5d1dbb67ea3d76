package co.belvirex.commonuicompose.ui

import co.belvirex.multiplatform.models.appconfig.Image

/**
 * A navigation destination: its [title] (shown as [label]), its [route] (the [destination]) and its icon.
 */
data class Screen(
    val title: String,
    val route: String,
    val icon: Image?,
    val textRes: Int? = null
) {
    /**
     * label and destination always return title and route; they are two names for the same values.
     */
    val label: String
        get() = title

    val destination: String
        get() = route
}
