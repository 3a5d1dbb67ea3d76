package co.belvirex.commonuicompose.components.internal

/**
 * A configurable piece of a composable (banner, badge...) with its display [specifications].
 */
interface Component {
    /**
     * Each component carries its own settings. isVisible defaults to true.
     */
    val specifications: Specifications
}

/**
 * Display settings shared by every [Component].
 *
 * @param isVisible Whether the component is drawn at all.
 */
data class Specifications(
    val isVisible: Boolean = true,
)
