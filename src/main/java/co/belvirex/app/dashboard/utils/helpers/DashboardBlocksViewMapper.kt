/*
 * Turns the blocks configured for a dashboard into DashboardBlock view models, returning
 * placeholders at once and deferring slow loads. map fetches every known block from the
 * repository, drops those that shouldIncludeBlock rejects, then dispatches on each block's type.
 * Most handlers queue a suspend loader on dashboardBlocksStateUpdater, tagged with the block's
 * position, and return an empty or partly filled block. beginSync hands the mapped list and a
 * LiveData to that same updater, and cancelAsyncRequests detaches it. Because positions are taken
 * from the filtered list, each queued payload's index refers to a slot in the list that map
 * returns.
 */
package co.belvirex.app.dashboard.utils.helpers

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.dashboard.utils.pokos.DashboardBlocksState
import co.belvirex.app.dashboard.utils.repositories.blocks.DashboardBlocksRepository
import co.belvirex.app.dashboard.utils.repositories.blocks.DashboardBlocksRepositoryInterface
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock.CollectionsCarouselBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock.CountdownTimerBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock.CustomBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock.FeaturedProductsGridBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock.ImageBannerBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock.MultiCollectionBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock.ProductRecommendationsBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock.RecentlyViewedBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock.SearchBarBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock.ShoppableInstagramBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock.SingleCollectionCardBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock.SingleCollectionCarouselBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock.VideoBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock.WebviewBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlocksPayload
import co.belvirex.app.productrecommendations.models.ProductRecommendationsVendor
import co.belvirex.app.productrecommendations.models.RelationshipType
import co.belvirex.app.utils.dataSources.barcodescanner.BarcodeScannerDataSourceInterface
import co.belvirex.app.utils.extensions.combineBlockVariablesIntoNewFlow
import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolder
import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolderInterface
import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.interfaces.GetVersionSupportUseCaseInterface
import co.belvirex.commondomain.settings.SettingsBlock
import co.belvirex.commondomain.settings.enums.DashboardBlockType
import co.belvirex.commondomain.usecases.GetVersionSupportUseCase
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.orFalse

/**
 * Every collaborator has a default (shared objects or fresh instances), so callers can swap any of
 * them. isProductRecommendationsFeatureEnabled is read once, at construction, from the
 * application's feature; a missing feature counts as false. belvirexBaseApplication is a plain
 * parameter that only the two lazy properties below capture.
 */
class DashboardBlocksViewMapper(
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val dashboardBlocksStateUpdater: DashboardBlocksStateUpdater = DashboardBlocksStateUpdater(),
    private val countdownTimerStateHolder: CountdownTimerStateHolderInterface = CountdownTimerStateHolder(true),
    internal val dashboardBlocksRepository: DashboardBlocksRepositoryInterface = DashboardBlocksRepository(belvirexConfiguration = belvirexConfiguration),
    belvirexBaseApplication: BelvirexBaseApplication = BelvirexBaseApplication.instance,
    private val getVersionSupportUseCase: GetVersionSupportUseCaseInterface = GetVersionSupportUseCase(),
    private val isProductRecommendationsFeatureEnabled: Boolean =
        belvirexBaseApplication.productRecommendationsFeature?.isEnabled.orFalse(),
    private val logger: LogHelperInterface = LogHelper,
    private val dashboardCustomBlockCache: DashboardCustomBlockCacheInterface = DashboardCustomBlockCache
) {

    /**
     * Lazy, so the application's searchFeature is first touched only when a search bar block is
     * mapped.
     */
    private val photoSearchRepository by lazy { belvirexBaseApplication.searchFeature.photoSearchRepository }
    private val barcodeScannerDataSource by lazy { belvirexBaseApplication.searchFeature.barcodeScannerDataSource }

    /**
     * Suspends only while the repository fetches blocks; the handlers return without waiting for
     * their queued loaders. multiBlockName selects the blocks and also becomes the name of banner
     * and video blocks, where null turns into an empty name.
     */
    suspend fun map(multiBlockName: String?): List<DashboardBlock> {

        val allBlocks = dashboardBlocksRepository.getAllKnownBlocks(multiBlockName)

        // Filtering happens before mapIndexed, so indices count only displayed blocks. For
        // example, if the second of three blocks is an expired countdown, the third block is built
        // and queued with index 1.
        val blocksToDisplay = allBlocks.filter { shouldIncludeBlock(it) }

        // One output per displayed block. Unrecognised types map to DashboardBlock.Unknown rather
        // than being dropped, so indices in the result stay aligned with queued payloads.
        val dashboardBlocks = blocksToDisplay.mapIndexed { index, block ->

            when (block.type) {
                DashboardBlockType.COLLECTIONS_CAROUSEL -> processCollectionsCarousel(block, index)
                DashboardBlockType.SINGLE_COLLECTION_CAROUSEL -> processSingleCollectionCarousel(block, index)
                DashboardBlockType.FEATURED_PRODUCTS_GRID -> processFeaturedProductsGrid(block, index)
                DashboardBlockType.MULTI_COLLECTIONS_CIRCLES -> processMultiCollectionCircles(block, index)
                DashboardBlockType.SINGLE_COLLECTION_CARD -> processSingleCollectionCard(block, index)
                DashboardBlockType.BANNER -> processImageBannerBlock(block, multiBlockName, index)
                DashboardBlockType.VIDEO -> processVideo(block, multiBlockName, index)
                DashboardBlockType.WEBVIEW -> processWebview(block)
                // The size passed here is the count after filtering, not the number of known
                // blocks.
                DashboardBlockType.CUSTOM -> processCustomBlock(block, blocksToDisplay.size)
                DashboardBlockType.COUNTDOWN_TIMER -> processCountdownTimerBlock(block)
                DashboardBlockType.RECENTLY_VIEWED -> processRecentlyViewedBlock(index)
                DashboardBlockType.SHOPPABLE_INSTAGRAM -> processUGCBlock(index)
                DashboardBlockType.SEARCH_BAR -> processSearchBarBlock()
                DashboardBlockType.PRODUCT_RECOMMENDATIONS -> processProductRecommendations(block, index)
                else -> DashboardBlock.Unknown // Skipping any unknown block type
            }
        }

        return dashboardBlocks
    }

    fun cancelAsyncRequests() {
        dashboardBlocksStateUpdater.detach()
    }

    /**
     * Passes the placeholder list and the LiveData to the state updater, which holds the loaders
     * queued during map.
     */
    fun beginSync(
        blocks: List<DashboardBlock>,
        dashboardBlocksLiveData: MutableLiveData<DashboardBlocksState>
    ) {
        dashboardBlocksStateUpdater.beginSync(blocks, dashboardBlocksLiveData)
    }

    /**
     * Lets code outside this class queue its own loaders on the same updater that map's handlers
     * use.
     */
    fun addToQueue(suspending: suspend () -> DashboardBlocksPayload?) {
        dashboardBlocksStateUpdater.addToQueue(suspending)
    }

    /**
     * Decides visibility before any mapping. Custom blocks depend on the version check, countdowns
     * on time left, Instagram blocks on the repository's UGC flag and recommendations on the
     * feature flag. Every other type is always shown.
     */
    private fun shouldIncludeBlock(block: SettingsBlock): Boolean {
        return when(block.type) {
            DashboardBlockType.CUSTOM -> isCustomBlockEnabled(block)
            DashboardBlockType.COUNTDOWN_TIMER -> {
                val data = buildCountdownTimerBlockData(block)

                // Shows a countdown only when remaining time can be computed and is not all zero.
                // This `return` leaves the function directly, with the same value the branch would
                // have produced.
                return data != null && timeIsOver(data).not()
            }
            DashboardBlockType.SHOPPABLE_INSTAGRAM -> dashboardBlocksRepository.isUGCEnabled()
            DashboardBlockType.PRODUCT_RECOMMENDATIONS -> isProductRecommendationsFeatureEnabled
            else -> true
        }
    }

    private suspend fun processCollectionsCarousel(
        block: SettingsBlock,
        index: Int
    ): CollectionsCarouselBlock {
        // Collections arrive later as a CollectionsWithImagesLoaded payload for this index; until
        // then the carousel is empty. A null overlays flag becomes false.
        loadCollections(block, index)

        return CollectionsCarouselBlock(listOf(), block.overlays.orFalse())
    }

    private suspend fun processFeaturedProductsGrid(
        block: SettingsBlock,
        index: Int
    ): FeaturedProductsGridBlock {
        // A block with no collection queues nothing, so this grid keeps its null collection and
        // empty product list.
        loadCollectionAndProducts(block, index)

        return FeaturedProductsGridBlock(collection = null, listOf())
    }

    private suspend fun processImageBannerBlock(
        block: SettingsBlock,
        blockName: String?,
        index: Int
    ): ImageBannerBlock {
        // The destination is queued as a BlockDestinationLoad keyed by index. The returned banner
        // uses the block name, the image source and a multiplier that defaults to 1.0f when unset.
        enqueueBlockDestination(block, index)

        return ImageBannerBlock(
            blockName.orEmpty(),
            block.imageSrc,
            block.multiplier ?: 1.0f,
            null
        )
    }

    /**
     * Same loader as the collections carousel; a null hideTitles flag becomes false.
     */
    private suspend fun processMultiCollectionCircles(
        block: SettingsBlock,
        index: Int
    ): MultiCollectionBlock {
        loadCollections(block, index)

        return MultiCollectionBlock(listOf(), block.hideTitles.orFalse())
    }

    private suspend fun processSingleCollectionCard(
        block: SettingsBlock,
        index: Int
    ): SingleCollectionCardBlock {
        loadCollectionAndProducts(block, index)

        return SingleCollectionCardBlock(collection = null, listOf())
    }

    private suspend fun processVideo(
        block: SettingsBlock,
        blockName: String?,
        index: Int
    ): VideoBlock {
        // Same queued destination load as banners; the multiplier again defaults to 1.0f.
        enqueueBlockDestination(block, index)

        return VideoBlock(
            blockName.orEmpty(),
            block.multiplier ?: 1.0f,
            null,
            videoSource = block.videoSource
        )
    }

    /**
     * Built synchronously, with nothing queued; the URL is passed through as it is.
     */
    private fun processWebview(block: SettingsBlock): WebviewBlock {
        return WebviewBlock(block.webviewUrl)
    }

    private fun processCustomBlock(
        block: SettingsBlock,
        numberOfBlocks: Int
    ): CustomBlock {

        // Null ids become empty strings, a missing multiplier becomes 1.0f, and missing
        // integrations become an empty list. The content flow combines the cache's shared
        // variables and update job with this block's integrations and config.
        return CustomBlock(
            block.id.orEmpty(),
            block.blockId.orEmpty(),
            block.multiplier ?: 1.0f,
            block.source,
            numberOfBlocks,
            combineBlockVariablesIntoNewFlow(dashboardCustomBlockCache.variables, block.availableIntegrations ?: listOf(), block.blockConfig, dashboardCustomBlockCache.variablesUpdateJob)
        )
    }

    private fun processCountdownTimerBlock(block: SettingsBlock): CountdownTimerBlock {
        // Remaining time is computed again here, separately from the filter's check, so the value
        // reflects the moment of mapping.
        val countdownData = buildCountdownTimerBlockData(block)

        return CountdownTimerBlock(block.title.orEmpty(), countdownData)
    }

    private fun processRecentlyViewedBlock(
        index: Int
    ) : RecentlyViewedBlock {
        // When the updater runs this loader, it reads recently viewed items from the repository
        // and reports them under this block's index.
        dashboardBlocksStateUpdater.addToQueue {
            DashboardBlocksPayload.RecentlyViewedLoaded(
                dashboardBlocksRepository.getRecentlyViewed(),
                index
            )
        }

        return RecentlyViewedBlock(listOf())
    }

    private fun processUGCBlock(index: Int): ShoppableInstagramBlock {
        // Same pattern as recently viewed: UGC images load later for this index.
        dashboardBlocksStateUpdater.addToQueue {
            DashboardBlocksPayload.UGCImagesLoaded(
                dashboardBlocksRepository.getUGCImages(),
                index
            )
        }

        return ShoppableInstagramBlock(listOf())
    }

    private fun processSearchBarBlock(): SearchBarBlock {
        // Both flags are read once, at mapping time. The first search bar block triggers the lazy
        // lookups above.
        val barcodeEnabled = barcodeScannerDataSource.isEnabled
        val photoSearchEnabled = photoSearchRepository.isEnabled

        return SearchBarBlock(barcodeEnabled, photoSearchEnabled)
    }

    private suspend fun processSingleCollectionCarousel(
        block: SettingsBlock,
        index: Int
    ): SingleCollectionCarouselBlock {
        loadCollectionAndProducts(block, index)
        // True only when settings, themeOptions and the flag are all present and the flag is true.
        val isVendorEnabled = belvirexConfiguration.settings?.themeOptions?.isVendorEnabled == true

        return SingleCollectionCarouselBlock(null, listOf(), isVendorEnabled, block.imageFill)
    }

    private fun processProductRecommendations(block: SettingsBlock, index: Int): ProductRecommendationsBlock {

        // Relationship type and request slot ids come from the block's vendor data, while the
        // returned block's slotIds come from metadata.
        val relationshipTypeString = block.getFromVendor("relationshipType")
        val relationshipType = RelationshipType.fromString(relationshipTypeString)

        val slotIds = block.getFromVendorAsListOfStrings("slotIds")

        // A missing or empty metadata title falls back to the localized "you may also like"
        // string.
        val blockTitle = block.getFromMetadata("title").takeIf { !it.isNullOrEmpty() }
            ?: resourceRepository.getString(R.string.product_details_you_may_also_like)

        dashboardBlocksStateUpdater.addToQueue {
            // Only the first vendor slot id is requested; with no slot ids the request gets null.
            val slotId = slotIds?.firstOrNull()
            DashboardBlocksPayload.ProductRecommendationsLoaded(
                index = index,
                relationshipType = relationshipType,
                products = dashboardBlocksRepository.getProductRecommendations(
                    slotId = slotId,
                    relationshipType = relationshipType
                )
            )
        }

        return ProductRecommendationsBlock(
            id = block.id.orEmpty(),
            tags = block.getFromMetadataAsListOfStrings("tags"),
            title = blockTitle,
            vendor = block.getFromVendor("name").let(ProductRecommendationsVendor::fromString),
            relationshipType = relationshipType,
            category = block.getFromMetadata("category"),
            slotIds = block.getFromMetadataAsListOfStrings("slotIds")
        )
    }

    /**
     * Queues a BlockDestinationLoad object rather than a lambda, passing this mapper along with
     * the block and index.
     */
    internal suspend fun enqueueBlockDestination(
        block: SettingsBlock,
        index: Int
    ) {
        dashboardBlocksStateUpdater.addToQueue(
            BlockDestinationLoad(block, index, this)
        )
    }

    internal suspend fun loadCollections(
        block: SettingsBlock,
        index: Int
    ) {
        // Collection ids are converted to strings inside the loader. A block with no collections
        // still queues a request, with an empty id list.
        dashboardBlocksStateUpdater.addToQueue {
            var collectionIds = block
                .collections
                .orEmpty()
                .map { id -> id.toString() }

            DashboardBlocksPayload.CollectionsWithImagesLoaded(
                collections = dashboardBlocksRepository.getCollectionsWithImages(
                    collectionIds
                ),
                index = index
            )
        }
    }

    internal suspend fun loadCollectionAndProducts(
        block: SettingsBlock,
        index: Int
    ) {
        // Only the first collection is used. With none, nothing is queued and the block keeps its
        // placeholder content.
        val collectionId = block.collections?.firstOrNull() ?: return

        dashboardBlocksStateUpdater.addToQueue {
            // Collection and products are fetched one after the other. Any exception from either
            // is logged with the block's blockId, and the loader yields null instead of a payload,
            // so the failure does not propagate out of the loader.
            try {

                val collection = dashboardBlocksRepository
                    .getCollection(collectionId = collectionId)
                val products = dashboardBlocksRepository
                    .getProducts(block.productLimit(), collectionId = collectionId)

                DashboardBlocksPayload.CollectionAndProductsLoaded(
                    collection = collection,
                    products = products,
                    index = index
                )
            } catch (e: Exception) {
                logger.logError(TAG, "failed to load collection and products for block ${block.blockId}", e)

                null
            }
        }
    }

    /**
     * Caps the requested product count at 12: itemCount 20 gives 12, 5 gives 5, and a missing
     * itemCount gives null.
     */
    private fun SettingsBlock.productLimit(): Int? {
        val productCount = itemCount ?: return null

        return if (productCount > 12) 12 else productCount
    }

    /**
     * Delegates to the state holder, which works out the time left until the block's
     * countdownDate; a null result hides the block.
     */
    private fun buildCountdownTimerBlockData(countdownTimerBlock: SettingsBlock): CountdownTimerData? {
        return countdownTimerStateHolder.calculateRemainingTime(countdownTimerBlock.countdownDate)
    }

    /**
     * True only when days, hours, minutes and seconds are all zero; 0 days, 0 hours, 0 minutes and
     * 1 second still counts as running.
     */
    private fun timeIsOver(countdownTimerData: CountdownTimerData): Boolean {
        return listOf(
            countdownTimerData.days,
            countdownTimerData.hours,
            countdownTimerData.minutes,
            countdownTimerData.seconds
        ).all { it.value == 0L }
    }

    /**
     * The block's version (null passed as an empty string) and the fixed "1.7.0" go to the
     * version-support use case, whose boolean alone decides whether a custom block is shown.
     */
    private fun isCustomBlockEnabled(block: SettingsBlock): Boolean {
        return getVersionSupportUseCase(
            block.version ?: "",
            "1.7.0"
        )
    }
}
