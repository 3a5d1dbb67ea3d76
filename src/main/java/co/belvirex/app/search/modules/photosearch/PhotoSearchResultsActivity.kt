/*
 * Shows the results of a photo search: the searched image with tappable dot markers over detected
 * products, and a sortable, paged product grid below it. The activity mostly relays: it hands the
 * PhotoSearchData extra to PhotoSearchResultsViewModel, forwards taps, scrolls, sort picks and
 * favourite toggles to it, and redraws the views from the LiveData values the view model emits.
 * Each dot gets a ProductMarkerView and a hidden EmbeddedPopup, both added to anchorsLayout. A
 * popup is found again later by a tag built from the dot's id. getExtras must run before the
 * observers are registered so the view model already holds the search data.
 */
package co.belvirex.app.search.modules.photosearch

import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.modules.quickadd.QuickAddDialogFragment
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.ActivityPhotoSearchResultsBinding
import co.belvirex.app.search.databinding.ViewPhotoSearchEmbeddedPopupBinding
import co.belvirex.app.search.modules.photosearch.viewobjects.DotMarker
import co.belvirex.app.search.utils.pokos.NotifyAdapterChanged
import co.belvirex.app.utils.adapters.ProductsListAdapter
import co.belvirex.app.utils.customviews.EmbeddedPopup
import co.belvirex.app.utils.customviews.ProductMarkerView
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.shopify.toProductAnalyticsModel
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.listeners.FavoriteProductListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.pokos.ProductsListFavoriteSettingsData
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.commonandroid.extensions.onScrolled
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.helpers.DimensionHelper
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commonui.adapters.sort.SortAdapter
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.ProductViewSource

internal class PhotoSearchResultsActivity : BaseModalActivity() {

    private lateinit var binding: ActivityPhotoSearchResultsBinding

    /**
     * 60dp in pixels, used for both the width and the height of every dot marker.
     */
    private val markerSize by lazy {
        DimensionHelper.convertDpToPixel(60f, baseContext).toInt()
    }
    /**
     * Integer division, so an odd pixel size drops its remainder: 165px gives 82. Markers and
     * popups are offset by this to centre them on a dot.
     */
    private val markerSizeHalf by lazy { markerSize / 2 }
    /**
     * Built lazily, on first use in setupView. That is after getExtras, so the intent's "source"
     * extra is read once at creation.
     */
    internal val adapter: ProductsListAdapter by lazy { inflateCollectionsAdapter() }
    internal val viewModel: PhotoSearchResultsViewModel by lazy(PhotoSearchResultsViewModelProducer(this))
    private var sortAdapter: SortAdapter? = null

    companion object {
        private const val DEFAULT_DELAY = 200L
        private const val POPUP_TAG_PREFIX = "embedded_tag_"
    }

    /**
     * Order matters here: the view model gets its data first, then the views are bound, and only
     * then are observers attached that write into those views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getExtras()
        binding = ActivityPhotoSearchResultsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        setupView()
        setupObservers()
    }

    /**
     * Back presses are not handled directly. The view model decides, and answers through
     * goBackScreenLiveData (goBackScreenObserver) or another event.
     */
    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

    /**
     * A missing or wrongly typed "photoSearchData" extra throws here, before any view is created,
     * so the screen can't open without search data.
     */
    private fun getExtras() {
        (intent.getParcelableExtra<Parcelable>("photoSearchData") as? PhotoSearchData)
            ?.also { viewModel.setPhotoSearchData(it) }
            ?: throw IllegalArgumentException("You should inform a PhotoSearchData object.")
    }

    /**
     * Each pair links a view-model stream to the activity method that renders it. The first two
     * use the single-event variant.
     */
    private fun setupObservers() = with(viewModel) {
        setupSingleEventObserver(
            closeScreenLiveData to this@PhotoSearchResultsActivity::closeScreenObserver
        )
        setupSingleEventObserver(
            goBackScreenLiveData to this@PhotoSearchResultsActivity::goBackScreenObserver
        )
        setupObserver(
            productsDotsLiveData to this@PhotoSearchResultsActivity::productsDotsObserver
        )
        setupObserver(
            targetImageUriLiveData to this@PhotoSearchResultsActivity::targetUriImageObserver
        )
        setupObserver(
            targetImageUrlLiveData to this@PhotoSearchResultsActivity::targetImageUrlObserver
        )
        setupObserver(
            loadedProductsLiveData to this@PhotoSearchResultsActivity::loadedProductsObserver
        )
        setupObserver(
            loadingLiveData to this@PhotoSearchResultsActivity::loadingObserver
        )
        setupObserver(
            showProductsLiveData to this@PhotoSearchResultsActivity::showProductsObserver
        )
        setupObserver(
            notifyAdapterChangedLiveData to this@PhotoSearchResultsActivity::notifyAdapterChangedObserver
        )
        setupObserver(
            sortOptionsLiveData to this@PhotoSearchResultsActivity::sortOptionsObserver
        )
        setupObserver(
            showProductDetailsLiveEvent to this@PhotoSearchResultsActivity::showProductDetailsObserver
        )
        setupObserver(
            favoriteDataSingleLiveEvent to this@PhotoSearchResultsActivity::favoriteDataSingleObserver
        )
        setupObserver(
            noSessionSingleLiveEvent to this@PhotoSearchResultsActivity::noSessionObserver
        )
        setupObserver(
            showPopupDotMarkerLiveData to this@PhotoSearchResultsActivity::showPopupDotMarkerObserver
        )
        setupObserver(
            updateWishlistErrorLiveEvent to this@PhotoSearchResultsActivity::updateWishlistErrorObserver
        )
        setupObserver(
            sortSelectedIndexLiveData to this@PhotoSearchResultsActivity::sortSelectIndexObserver
        )
    }

    /**
     * Does nothing if no sort options have arrived yet, because sortAdapter is still null then.
     */
    internal fun sortSelectIndexObserver(index: Int) {
        sortAdapter?.selectedIndex = index
    }

    internal fun updateWishlistErrorObserver(message: String) {
        DialogHelper.showErrorDialog(this, message)
    }

    /**
     * The pair carries the message to show and the product the user tried to favourite; the
     * product is converted for analytics.
     */
    internal fun noSessionObserver(messageAndProduct: Pair<String, Storefront.Product>) {
        DialogHelper.showSessionRequiredToTrackFavsAlertDialog(
            activity = this,
            message = messageAndProduct.first,
            source = AccountCreateSource.product_favorited_search,
            product = messageAndProduct.second.toProductAnalyticsModel()
        )
    }

    internal fun showProductDetailsObserver(productWithIntentParams: ProductWithIntentParams) {
        // The same 1057 value is passed as both requestCode and screenRequestCode.
        ProductDetailsNavigator.openProductDetailsForResult(
            activity = this,
            source = productWithIntentParams.source,
            requestCode = 1057,
            product = productWithIntentParams.product,
            screenRequestCode = 1057,
            collection = productWithIntentParams.collection
        )
    }

    /**
     * Maps each kind of change to the narrowest adapter notification. For example,
     * RangeChanged(initialPosition = 4, count = 2) refreshes rows 4 and 5 only.
     */
    internal fun notifyAdapterChangedObserver(item: NotifyAdapterChanged) {
        when (item) {
            is NotifyAdapterChanged.DataSetChanged -> adapter.notifyDataSetChanged()
            is NotifyAdapterChanged.RangeChanged -> {
                adapter.notifyItemRangeChanged(item.initialPosition, item.count)
            }
            is NotifyAdapterChanged.ItemChanged -> adapter.notifyItemChanged(item.position)
        }
    }

    internal fun loadingObserver(isVisible: Boolean) {
        binding.progressIndicator.setVisible(isVisible)
    }

    internal fun showProductsObserver(isVisible: Boolean) {
        binding.productsRecyclerView.setVisible(isVisible)
    }

    /**
     * Replaces the list the adapter shows. Row-level refreshes come separately through
     * notifyAdapterChangedObserver.
     */
    internal fun loadedProductsObserver(products: List<ProductWithVariant>) {
        adapter.setProducts(products)
    }

    /**
     * The searched image can come as a local Uri or as a remote URL (next observer); both draw
     * into the same photoImageView.
     */
    internal fun targetUriImageObserver(imageUri: Uri?) {
        with(binding.photoImageView) {
            Glide.with(this@PhotoSearchResultsActivity)
                .load(imageUri)
                .into(this)
        }
    }

    internal fun targetImageUrlObserver(imageUrl: String?) {
        with(binding.photoImageView) {
            setUrlWithOwner(this@PhotoSearchResultsActivity, imageUrl)
        }
    }

    /**
     * The dot's coordinates are scaled by the anchors layout's current size, so they act as
     * fractions of it. On a 1000×800 layout, (0.25, 0.5) gives (250, 400). Before layout the size
     * is 0 and every dot maps to (0, 0).
     */
    private fun getRelativeCenter(dot: DotMarker): Point {
        with(binding.anchorsLayout) {
            val relativeX = (width * dot.centerCoordinate.first).toInt()
            val relativeY = (height * dot.centerCoordinate.second).toInt()

            return Point(
                relativeX,
                relativeY
            )
        }
    }

    internal fun productsDotsObserver(listPoints: List<DotMarker>) {
        // Posted so it runs after anchorsLayout has been laid out and has a real size. Removing
        // all views first drops the markers and popups of any earlier dot list.
        binding.anchorsLayout.post {
            binding.anchorsLayout.removeAllViews()
            listPoints.forEachIndexed { index, dot ->
                inflateDotMarker(dot, index)
            }
        }
    }

    /**
     * The index passed to onPointClicked is the dot's position in the observed list, not its id.
     */
    private fun inflateDotMarker(dotMarker: DotMarker, index: Int) {
        val viewMarker = ProductMarkerView(baseContext)
        binding.anchorsLayout.addView(viewMarker, 0)
        val centerPoint = getRelativeCenter(dotMarker)
        (viewMarker.layoutParams as RelativeLayout.LayoutParams).apply {
            // The top-left margins are the centre minus half the marker size, so the marker sits
            // centred on the dot. With centre (250, 400) and a half size of 60, the margins are
            // (190, 340).
            setMargins(centerPoint.x - markerSizeHalf, centerPoint.y - markerSizeHalf, 0, 0)
            width = markerSize
            height = markerSize
        }.also { viewMarker.layoutParams = it }
        viewMarker.setSafeOnClickListener {
            viewModel.onPointClicked(index)
        }
        // Both markers and popups are inserted at index 0. Bringing the marker to the front keeps
        // it drawn above the popups added later at index 0.
        viewMarker.bringToFront()
        viewMarker.startAnimation()

        createEmbeddedPopup(dotMarker)
    }

    private fun createEmbeddedPopup(dot: DotMarker) {
        val popup = EmbeddedPopup(baseContext)
        // The new popup reuses the layout params of the popup declared in the layout file.
        popup.layoutParams = binding.popup.layoutParams
        // This tag is how showPopupDotMarkerObserver finds the popup again. Two dots with the same
        // id would share a tag, and the first match found wins.
        popup.tag = dot.getPopupTag()
        binding.anchorsLayout.addView(popup, 0)
        configPopup(popup, dot)
    }

    // Delayed so the anchors layout has been measured before positioning the popup
    private fun configPopup(popup: EmbeddedPopup, dot: DotMarker) {
        // The anchor centre is also computed inside the delayed block, so it uses the measured
        // size rather than the size at the time the popup was added.
        binding.root.postDelayed({
            popup.setup(
                parentWidth = binding.anchorsLayout.width,
                parentHeight = binding.anchorsLayout.height,
                anchorCenter = getRelativeCenter(dot),
                anchorSizeHalf = markerSizeHalf,
                content = makeEmbeddedPopupContent(dot.title)
            )
        }, DEFAULT_DELAY)
    }

    /**
     * Each pair is a dot and whether its popup should be shown. The popups are attached right
     * away, even though their setup is delayed, so they can be found here at once.
     */
    internal fun showPopupDotMarkerObserver(dots: List<Pair<DotMarker, Boolean>>) {
        dots.forEach { dotVisible ->
            (binding.root.findViewWithTag<EmbeddedPopup>(dotVisible.first.getPopupTag()) ?: return)
                .let {
                    if (dotVisible.second) {
                        it.show()
                    } else {
                        it.hide()
                    }
                }
        }
    }

    private fun DotMarker.getPopupTag(): String = POPUP_TAG_PREFIX + id

    /**
     * The content view is inflated with container as the parent for layout params but isn't
     * attached to it; the popup's setup receives it.
     */
    private fun makeEmbeddedPopupContent(title: String): View =
        binding.container
            .let { viewParent ->
                ViewPhotoSearchEmbeddedPopupBinding.inflate(
                    layoutInflater,
                    viewParent,
                    false
                ).also { binding ->
                    binding.titleTextView.text = title
                }
            }.root


    private fun setupView() {
        with(binding.closeImageView) {
            setSafeOnClickListener {
                viewModel.onCloseClicked()
            }
        }

        // Tapping the replace-image area follows the same path as the back button, which can lead
        // back to PhotoSearchActivity through goBackScreenObserver.
        with(binding.replaceImageLayout) {
            setSafeOnClickListener {
                viewModel.onBackPressed()
            }
        }

        binding.productsRecyclerView.adapter = adapter
        setupRecyclerViewScrollBottomTrigger()
    }

    /**
     * A new SortAdapter replaces any earlier one on every emission, so a selected index is applied
     * only to the latest adapter.
     */
    internal fun sortOptionsObserver(sortOptions: List<BaseSortOption>) {
        sortAdapter = SortAdapter(
            context = this,
            listener = viewModel::sortItemSelected,
            items = sortOptions
        )
        binding.sortSpinner.adapter = sortAdapter
    }

    internal fun closeScreenObserver() {
        finish()
        // Called right after finish so the slide-out-top animation applies to this closing.
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top)
    }

    internal fun goBackScreenObserver() {
        // Runs the inherited back behaviour, skipping this class's override, and then opens the
        // photo search screen again.
        super.onBackPressed()
        val intent = Intent(this, PhotoSearchActivity::class.java)
        startActivity(intent)
    }

    private fun setupRecyclerViewScrollBottomTrigger() {
        // If the RecyclerView's layout manager is not a GridLayoutManager, no load-more trigger is
        // installed at all.
        val layoutManager = binding.productsRecyclerView.layoutManager as? GridLayoutManager ?: return
        with(binding.containerScrollView) {
            // The listener is on the outer scroll view, not on the RecyclerView. On every scroll
            // it reports the count of items up to the last visible one, the total, and the first
            // visible index. For example, if the last visible index is 19 of 20 items, it passes
            // 20 and 20.
            onScrolled { _, _, _, _, _ ->
                viewModel.shouldLoadMore(
                    layoutManager.findLastVisibleItemPosition() + 1,
                    layoutManager.itemCount,
                    layoutManager.findFirstVisibleItemPosition()
                )
            }
        }
    }

    internal fun favoriteDataSingleObserver(productsListFavoriteSettingsData: ProductsListFavoriteSettingsData) {
        adapter.setProductsListFavoriteSettingsData(productsListFavoriteSettingsData)
    }

    /**
     * Product taps, quick-add and favourite toggles come back through these listeners. Taps and
     * favourites go to the view model, while quick-add opens its dialog directly. Quick-add
     * availability is read once, when the adapter is created.
     */
    private fun inflateCollectionsAdapter() = ProductsListAdapter(
        glide = Glide.with(this),
        clickListener = object : ItemsClickListener {
            override fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
                viewModel.onProductClicked(productWithIntentParams)
            }

            override fun onQuickAddClicked(product: Storefront.Product, collection: BelvirexCollection?) {
                with(
                    QuickAddDialogFragment.newInstance(
                        product = product,
                        collection = collection,
                        source = CartAddSource.search_quick_add,
                        sourceAlt = CartUpdateSource.search_quick_add
                    )
                ) {
                    // Shown under the fragment's own tag property.
                    show(supportFragmentManager, tag)
                }
            }
        },
        source = intent.getSerializableExtra("source") as? ProductViewSource ?: ProductViewSource.search_image_shop_similar,
        addToCartEnabled = BelvirexConfiguration.isQuickAddEnabled(),
        favoriteProductListener = object : FavoriteProductListener {
            override fun onFavoriteClicked(markAsFavorite: Boolean, product: Storefront.Product) {
                viewModel.onFavoriteClicked(markAsFavorite, product)
            }
        },
        collection = null,
        lifecycleOwner = this
    )
}
