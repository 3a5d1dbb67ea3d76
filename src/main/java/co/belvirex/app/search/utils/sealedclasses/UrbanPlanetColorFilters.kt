/*
 * Defines the colour filters of an English store and a French store as fixed objects, each
 * overriding colors with the lowercase colour names it matches. The sealed hierarchies keep each
 * language's set of filters closed, so a when over them can be exhaustive. The lists differ
 * between the languages; for example, Black also matches jet black, while Noir matches only noir.
 */
package co.belvirex.app.search.utils.sealedclasses

/** The colour filters of Urban Planet's English store: each filter's name and the colours it matches. */
sealed class UrbanPlanetEnglishColorFilter : UrbanPlanetColorFilter() {
    object Black : UrbanPlanetEnglishColorFilter() { override val colors = listOf("black", "jet black") }
    object White : UrbanPlanetEnglishColorFilter() { override val colors = listOf("white", "ivory", "cream") }
    object Blue : UrbanPlanetEnglishColorFilter() { override val colors = listOf("blue", "navy", "denim") }
    object Red : UrbanPlanetEnglishColorFilter() { override val colors = listOf("red", "burgundy", "wine") }
    object Green : UrbanPlanetEnglishColorFilter() { override val colors = listOf("green", "olive", "sage") }
}

/** The colour filters of Urban Planet's French store. */
sealed class UrbanPlanetFrenchColorFilter : UrbanPlanetColorFilter() {
    /**
     * Holds a single colour, fewer than its English counterpart Black.
     */
    object Noir : UrbanPlanetFrenchColorFilter() { override val colors = listOf("noir") }
    object Blanc : UrbanPlanetFrenchColorFilter() { override val colors = listOf("blanc", "ivoire", "crème") }
    object Bleu : UrbanPlanetFrenchColorFilter() { override val colors = listOf("bleu", "marine") }
    object Rouge : UrbanPlanetFrenchColorFilter() { override val colors = listOf("rouge", "bordeaux") }
    object Vert : UrbanPlanetFrenchColorFilter() { override val colors = listOf("vert", "olive") }
}
