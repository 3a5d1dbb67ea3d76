package co.belvirex.app.blockspage.view

import kotlinx.coroutines.CoroutineScope

internal class BlocksPageFragmentOnViewCreatedClosure2x1(
    private val fragment: BlocksPageFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.blocksPageUIState.collect(BlocksPageFragmentOnViewCreatedClosure2x1x1(fragment))
    }
}
