/*
 * Holds one link row's icon resource, title and click action.
 */
package co.belvirex.commonuicompose.data

data class LinkItem(
    val icon: Int,
    val title: String,
    val action: () -> Unit
)
