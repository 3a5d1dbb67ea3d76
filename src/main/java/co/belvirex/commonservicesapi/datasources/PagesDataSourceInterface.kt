/*
 * Declares suspend fetches for one page by id, possibly null, and for every page of a type.
 */
package co.belvirex.commonservicesapi.datasources

import co.belvirex.multiplatform.models.pages.PageInfo
import kotlinx.collections.immutable.ImmutableList

interface PagesDataSourceInterface {
    suspend fun fetchPage(pageId: String): PageInfo?
    suspend fun fetchPagesByType(pageType: String): ImmutableList<PageInfo>
}
