/*
 * Holds styling for individual components, here just the bottom navigation bar, which defaults to
 * BottomNavBarComponent().
 */
package co.belvirex.commonuicompose.theme

data class BelvirexComponents(
    val bottomNav: BottomNavBarComponent = BottomNavBarComponent(),
)
