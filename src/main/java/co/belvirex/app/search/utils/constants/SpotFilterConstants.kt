/*
 * Colour and size filter names live in two separate lists; filterMap gives the option values each
 * name stands for. Every name in either list is a key of the map, and each key lists its own name
 * first.
 */
package co.belvirex.app.search.utils.constants

/** The colour and size filters offered with Spot, and the product option values each one matches. */
object SpotFilterConstants {
    val colorFiltersValues = listOf("Black", "White", "Blue", "Red", "Green", "Pink", "Brown", "Grey")

    val sizeFiltersValues = listOf("XS", "S", "M", "L", "XL")

    /**
     * Example: choosing the Blue filter matches products whose option value is Blue, Navy or Light
     * Blue.
     */
    val filterMap: Map<String, List<String>> = mapOf(
        "Black" to listOf("Black", "Jet Black"),
        "White" to listOf("White", "Ivory", "Cream"),
        "Blue" to listOf("Blue", "Navy", "Light Blue"),
        "Red" to listOf("Red", "Burgundy"),
        "Green" to listOf("Green", "Olive", "Sage"),
        "Pink" to listOf("Pink", "Blush"),
        "Brown" to listOf("Brown", "Tan", "Camel"),
        "Grey" to listOf("Grey", "Charcoal"),
        "XS" to listOf("XS", "X-Small"),
        "S" to listOf("S", "Small"),
        "M" to listOf("M", "Medium"),
        "L" to listOf("L", "Large"),
        "XL" to listOf("XL", "X-Large"),
    )
}
