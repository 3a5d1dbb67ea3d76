/*
 * Shows UGC items for one product. The product id from the launching intent goes to
 * UGCViewModel.init, and the view model's LiveData streams then drive the screen: items fill
 * UGCAdapter, the loading flag toggles the progress bar, error string resources open a dialog, and
 * a product event opens product details. Scroll positions and product taps (this activity is the
 * adapter's UGCListener) are passed back to the view model.
 */
package co.belvirex.app.ugc.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.belvirex.app.R
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.ugc.databinding.ActivityUgcBinding
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.listeners.UGCListener
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.commonandroid.extensions.recyclerview.onScrolled
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commondomain.models.ugc.UGCItem
import co.belvirex.datamodel.models.ugc.UGCProduct
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource

class UGCActivity : BaseToolbarActivity(), UGCListener {

    internal val viewModel by lazy {
        ViewModelProvider(this).get(UGCViewModel::class.java)
    }

    /**
     * Assigned in onCreate before any other step reads it; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityUgcBinding

    /**
     * Built on first access in setupRecyclerView; passing this activity as the listener lets taps
     * inside rows reach onProductClicked.
     */
    private val adapter by lazy {
        UGCAdapter(Glide.with(this), this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUgcBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // setupView reads binding views, so it must follow setContentView; the view model is
        // initialised before the observers are attached.
        setupView()
        processIntent()
        setupObservers()
    }

    private fun setupView() {
        setupToolbar(binding.toolbar, R.string.ugc_block_header)
        binding.toolbar.updateToolbarItemsColor()

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding.ugcRecyclerView.adapter = adapter

        val manager = LinearLayoutManager(this)
        binding.ugcRecyclerView.layoutManager = manager

        // Every scroll reports attached child count, first visible position and total item count,
        // e.g. 5, 12 and 20 when five rows from position 12 are attached out of 20 items.
        binding.ugcRecyclerView.onScrolled { _, _, _ ->
            viewModel.onScrolled(
                manager.childCount.orZero(),
                manager.findFirstVisibleItemPosition(),
                manager.itemCount)
        }
    }

    private fun processIntent() {
        // Yields null when the extra is absent or is not a String, and init receives that null
        // unchanged.
        val productId = intent?.getSerializableExtra("product_id") as? String
        viewModel.init(productId)
    }

    private fun setupObservers() {
        setupObserver(viewModel.loadingLiveData to ::loadingObserver)
        setupObserver(viewModel.ugcItemsLiveData to ::ugcItemsObserver)
        setupObserver(viewModel.showProductLiveEvent to ::showProduct)
        setupObserver(viewModel.errorLiveEvent to ::errorObserver)
    }

    private fun ugcItemsObserver(items: List<UGCItem>) {
        adapter.submitList(items)
    }

    private fun showProduct(product: Storefront.Product) {
        ProductDetailsNavigator.openProductDetails(this, ProductViewSource.four_sixty_page, product)
    }

    private fun errorObserver(errorRes: Int) {
        DialogHelper.showErrorDialog(this, errorRes)
    }

    private fun loadingObserver(isLoading: Boolean) {
        binding.progressBar.setVisible(isLoading)
    }

    /**
     * Only forwards the tap; navigation happens in showProduct once the view model emits a
     * Storefront.Product.
     */
    override fun onProductClicked(product: UGCProduct) {
        viewModel.onProductClicked(product)
    }

}
