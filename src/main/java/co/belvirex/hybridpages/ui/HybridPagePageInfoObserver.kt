/*
 * Forwards each page info value, including null, to the fragment's hybridPageInfoObserver.
 */
package co.belvirex.hybridpages.ui

import co.belvirex.multiplatform.models.pages.PageInfo

internal class HybridPagePageInfoObserver(private val fragment: HybridPageFragment) : Function1<PageInfo?, Unit> {
    override fun invoke(pageInfo: PageInfo?) {
        fragment.hybridPageInfoObserver(pageInfo)
    }
}
