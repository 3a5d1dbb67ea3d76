/*
 * Defines the two row kinds of the reviews list; any value other than 0 becomes VIEW.
 */
package co.belvirex.app.productdetails.utils.adapters

internal enum class ReviewsViewType(val value: Int) {
    HEADER(0),
    VIEW(1);

    companion object {
        fun fromValue(value: Int): ReviewsViewType = if (value == 0) HEADER else VIEW
    }
}
