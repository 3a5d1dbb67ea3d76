/*
 * Function object that forwards each message and toast type pair to the fragment's
 * showToastObserver, so it can be registered as an observer.
 */
package co.belvirex.app.blockspage.view

import co.belvirex.commondomain.enums.ToastType

/**
 * Observer of BlocksPageFragment.onViewCreated: Shows the block's toast.
 */
internal class BlocksPageToastObserver(
    private val fragment: BlocksPageFragment,
) : (Pair<String, ToastType>) -> Unit {
    override fun invoke(toastData: Pair<String, ToastType>) {
        fragment.showToastObserver(toastData)
    }
}
