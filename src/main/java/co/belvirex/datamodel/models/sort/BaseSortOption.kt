package co.belvirex.datamodel.models.sort

import android.os.Parcelable

/**
 * A way to sort a product list, shown by its [sortName]; each search provider's option carries what it sorts by.
 */
abstract class BaseSortOption(label: String) : Parcelable {
    /**
     * Open so a subclass can show a name other than its label.
     */
    open val sortName: String = label
}
