/*
 * Forwards each message and toast type pair unchanged to the fragment's showToastObserver.
 */
package co.belvirex.hybridpages.ui

import co.belvirex.commondomain.enums.ToastType

internal class HybridPageToastObserver(private val fragment: HybridPageFragment) : Function1<Pair<String, ToastType>, Unit> {
    override fun invoke(pair: Pair<String, ToastType>) {
        fragment.showToastObserver(pair)
    }
}
