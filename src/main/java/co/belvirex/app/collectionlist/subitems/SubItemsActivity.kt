/*
 * Shows one level of a collection navigation tree. The screen reads a navigation item and a title
 * from its launching intent, hands the item to its view model, and renders the LiveData the view
 * model publishes into a recycler adapter. A tap on an item with sub items reopens this same
 * screen one level deeper; any other tap opens the products list for that collection. A cart icon
 * mirrors the view model's product count and opens the cart.
 */
package co.belvirex.app.collectionlist.subitems

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.collectionlist.databinding.ActivitySubitemsBinding
import co.belvirex.app.collectionlist.listeners.OnCollectionItemClickListener
import co.belvirex.app.collectionlist.pokos.CollectionSubItemsData
import co.belvirex.app.collectionlist.viewHolders.CollectionSubItemAdapter
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.extensions.updateBackgroundColor
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonui.extensions.activity.setSlideAnimation
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.bumptech.glide.Glide
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CollectionViewSource
import java.util.Locale

class SubItemsActivity : BaseToolbarActivity(), OnCollectionItemClickListener {

    private lateinit var binding: ActivitySubitemsBinding

    // Variables

    private val viewModel by lazy {
        // Scoped to this activity and created on first access, which happens in initView when the
        // cart count is read.
        ViewModelProvider(this).get(SubItemsViewModel::class.java)
    }

    private val adapter by lazy {
        // Passes this activity as the click listener, so item taps from the adapter arrive at
        // onCollectionItemClick.
        CollectionSubItemAdapter(Glide.with(this), this)
    }

    private val analyticsHelper: AnalyticsInterface by lazy {
        AnalyticsHelper.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so it runs ahead of the base class setup.
        this.setSlideAnimation()
        super.onCreate(savedInstanceState)
        binding = ActivitySubitemsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        setupObservers()
        // Runs after setupObservers, so the view model receives the navigation item only once all
        // three observers are attached.
        processNavigationFrag()
    }

    override fun onCollectionItemClick(collectionItem: CollectionItem) {
        // Check if there is subitems inside
        if (collectionItem.navigationItem?.subItems?.isNotEmpty() == true) {
            with(analyticsHelper) {
                logBrowseSubMenuCollectionOpened(collectionItem.title)
            }
            // It has subitems inside, then go again to subitems screen
            Intent(this, SubItemsActivity::class.java).also {
                it.putExtra(EXTRA_NAVIGATION_ITEM, collectionItem.navigationItem)
                it.putExtra(EXTRA_TITLE, collectionItem.title)
                startActivity(
                    it,
                    ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
                )
            }
        } else {
            with(analyticsHelper) {
                logBrowseCollectionClicked(collectionItem.collection)
            }
            // The last page is the productsList
            startActivity(
                ProductsListNavigator().getProductsListActivityIntent(
                    packageName,
                    CollectionViewSource.subcollections_list,
                    initialCollection = collectionItem.collection
                ), ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
            )
        }
    }

    // Flow

    private fun processNavigationFrag() {
        with(viewModel) {
            // Extract the navigationItem
            navigationItem = intent.getParcelableExtra(EXTRA_NAVIGATION_ITEM)
        }
        // Uppercased with the device locale; a missing title extra leaves the title null.
        title = intent.getStringExtra(EXTRA_TITLE)?.uppercase(Locale.getDefault())
    }

    private fun initView() {
        with(binding) {
            setupToolbar(toolbar)
            toolbar.updateToolbarItemsColor()
            toolbar.updateBackgroundColor()
            recyclerView.adapter = adapter
            // Seeds the badge from the current LiveData value, or zero if none is set yet; later
            // changes arrive through updateProductsCount.
            cartIconView.load(viewModel.productsCountLiveData.value.orZero())
            cartIconView.setSafeOnClickListener { startCart() }
        }
    }

    private fun setupObservers() {
        with(viewModel) {
            setupObserver(collectionSubItemsDataLiveData to ::collectionSubItemsDataObserver)
            setupObserver(loadingLiveData to ::loadingObserver)
            setupObserver(productsCountLiveData to ::updateProductsCount)
        }
    }

    private fun loadingObserver(isLoading: Boolean) {
        if (isLoading) binding.progressIndicator.visible() else binding.progressIndicator.gone()
    }

    // Observers

    private fun collectionSubItemsDataObserver(collectionData: CollectionSubItemsData) {
        // Replaces the adapter's whole data set, then replays the recycler's layout animation for
        // the new items.
        adapter.collectionSubItemsData = collectionData
        binding.recyclerView.scheduleLayoutAnimation()
    }

    private fun updateProductsCount(count: Int) {
        binding.cartIconView.updateProductsCount(count)
    }

    // Extras

    private fun startCart() {
        CartNavigator.openCartFromSource(this, CartViewSource.icon)
    }

    companion object {
        /**
         * The same keys are written in onCollectionItemClick and read in processNavigationFrag, so
         * each nested screen finds its own item and title.
         */
        private const val EXTRA_NAVIGATION_ITEM = "navigationItem"
        private const val EXTRA_TITLE = "title"
    }
}
