/*
 * Holds a reward option's two lines of text; unlocked unless told otherwise.
 */
package co.belvirex.commonuicompose.data

data class RewardOption(
    val mainText: String,
    val supportingText: String,
    val isLocked: Boolean = false
)
