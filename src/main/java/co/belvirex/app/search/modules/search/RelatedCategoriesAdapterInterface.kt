/*
 * A related-categories adapter exposes a replaceable list of categories, and its listener receives
 * each tapped category with its position.
 */
package co.belvirex.app.search.modules.search

import co.belvirex.commondomain.models.RelatedCategory

interface RelatedCategoriesAdapterInterface {
    var list: List<RelatedCategory>
}

interface RelatedCategoriesViewHolderListener {
    fun onRelatedCategoryClick(item: RelatedCategory, position: Int)
}
