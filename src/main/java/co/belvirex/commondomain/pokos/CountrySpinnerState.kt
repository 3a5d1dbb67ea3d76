package co.belvirex.commondomain.pokos

/**
 * The country picker of the toolbar: its options and the selected one.
 */
data class CountrySpinnerState(
    val options: List<String> = emptyList(),
    val selectedPosition: Int = 0,
)
