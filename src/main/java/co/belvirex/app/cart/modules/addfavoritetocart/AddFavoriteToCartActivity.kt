/*
 * Shows favorite items in a recycler view and lets the user add them to the cart, with the
 * decisions left to AddFavoriteToCartViewModel. onCreate builds the views, then subscribes each
 * view-model stream to a handler that updates views, opens the quick-add dialog or product
 * details, shows errors or finishes the activity. Item clicks and reaching the list bottom go from
 * the adapter straight to the view model. A product chosen in the quick-add dialog comes back as a
 * fragment result and is passed to the view model together with the item's wishlist id.
 */
package co.belvirex.app.cart.modules.addfavoritetocart

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.cart.R
import co.belvirex.app.cart.databinding.ActivityAddFavoriteToCartBinding
import co.belvirex.app.cart.modules.quickaddfavoritetocart.QuickAddFavoriteToCartDialog
import co.belvirex.app.cart.utils.adapters.AddFavoriteCartItemAdapter
import co.belvirex.app.cart.utils.listeners.AddFavoriteToCartListener
import co.belvirex.app.cart.utils.pokos.AddFavoriteToCartViewItem
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonui.extensions.activity.setSlideAnimation
import co.belvirex.commonui.listeners.ScrollBottomListener
import com.bumptech.glide.Glide
import com.belvirex.tracker.events.ProductViewSource

internal class AddFavoriteToCartActivity : BaseToolbarActivity(), ScrollBottomListener, AddFavoriteToCartListener {
    private lateinit var binding: ActivityAddFavoriteToCartBinding
    private lateinit var adapter: AddFavoriteCartItemAdapter
    /**
     * Resolved lazily on first use; ViewModelProvider keyed to this activity returns the same
     * instance across configuration changes.
     */
    private val viewModel: AddFavoriteToCartViewModel by lazy {
        ViewModelProvider(this)[AddFavoriteToCartViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setSlideAnimation()

        super.onCreate(savedInstanceState)

        // setupView must run before setupObservers, because the handlers use binding and adapter,
        // which are lateinit and would throw if read before assignment.
        setupView()
        setupObservers()
    }

    override fun onBottomReached() {
        viewModel.onBottomReached()
    }

    override fun onItemClicked(item: AddFavoriteToCartViewItem) {
        viewModel.onItemClicked(item)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupView() {
        // Inflates and sets the content view in one step, so binding is ready before the toolbar
        // and click listeners touch it.
        binding = ActivityAddFavoriteToCartBinding.inflate(layoutInflater).also { setContentView(it.root) }

        setupToolbar()
        setupClickListeners()

        // The activity passes itself as both listeners, so row clicks reach onItemClicked and
        // reaching the end of the list reaches onBottomReached.
        adapter = AddFavoriteCartItemAdapter(
            glideManager = Glide.with(this),
            addFavoriteToCartListener = this,
            scrollBottomListener = this
        )

        binding.recyclerView.adapter = adapter
    }

    private fun setupToolbar() {
        with (binding.toolbar) {
            setupToolbar(this)
            setNavigationIcon(R.drawable.ic_arrow_left)
        }
    }

    private fun setupClickListeners() {
        binding.addToCartButton.setSafeOnClickListener {
            viewModel.addItemsToCart()
        }
    }

    private fun setupObservers() {
        with (viewModel) {
            setupObserver(loadingLiveData to ::loadingObserver)
            setupObserver(showErrorAndDismissLiveEvent to ::showErrorAndDismissObserver)
            setupObserver(addFavoriteToCartViewItemsLiveData to ::addFavoriteToCartViewItemsObserver)
            setupObserver(refreshAndScrollToPositionLiveEvent to ::refreshAndScrollToPositionObserver)
            setupObserver(openQuickAddFavoriteToCartLiveEvent to ::openQuickAddFavoriteToCartObserver)
            setupObserver(openProductLiveEvent to ::openProductObserver)
            setupObserver(showAddToCartButtonLiveData to ::showAddToCartButtonObserver)
            setupObserver(dismissWithOptionalErrorLiveEvent to ::dismissWithOptionalErrorObserver)
            setupObserver(showErrorResLiveEvent to ::showErrorResObserver)
            setupObserver(addToCartButtonTextLiveData to ::addToCartButtonTextObserver)
        }
    }

    internal fun loadingObserver(isLoading: Boolean) {
        binding.progressIndicator.setVisible(isLoading)
    }

    @SuppressLint("NotifyDataSetChanged")
    internal fun addFavoriteToCartViewItemsObserver(addFavoriteToCartViewItems: List<AddFavoriteToCartViewItem>) {
        // Replaces the whole list; how rows are refreshed is left to the adapter's items setter.
        adapter.items = addFavoriteToCartViewItems
    }

    internal fun refreshAndScrollToPositionObserver(position: Int) {
        // Rebinds only the row at that position, then scrolls it into view.
        adapter.notifyItemChanged(position)
        binding.recyclerView.scrollToPosition(position)
    }

    internal fun openQuickAddFavoriteToCartObserver(favoriteItem: AddFavoriteToCartViewItem) {
        val dialog = QuickAddFavoriteToCartDialog.newInstance(
            productWithVariantId = favoriteItem.productWithVariantId
        )
        dialog.show(supportFragmentManager, dialog.tag)
        // Registered on the dialog right after show; the request key and the bundle key must match
        // the ones the dialog sets when it posts its result.
        dialog.setFragmentResultListener(
            requestKey = "quick_add_favorite_to_cart_request"
        ) { _, bundle ->
            val productWithVariantId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(
                    "productWithVariantId",
                    ProductWithVariantId::class.java
                )
            } else {
                bundle.getParcelable<Parcelable>("productWithVariantId") as? ProductWithVariantId
            }

            // A null result is ignored; the wishlist id comes from the favoriteItem captured when
            // the dialog was opened.
            productWithVariantId?.let {
                viewModel.onProductWithVariantIdSelected(
                    wishlistId = favoriteItem.wishlistId,
                    productWithVariantId = it
                )
            }
        }
    }

    internal fun openProductObserver(addFavoriteToCartViewItem: AddFavoriteToCartViewItem) {
        ProductDetailsNavigator.openProductDetails(
            context = this,
            viewSource = ProductViewSource.wishlist,
            product = addFavoriteToCartViewItem.productWithVariantId.product,
            variantId = addFavoriteToCartViewItem.productWithVariantId.variantId
        )
    }

    internal fun showAddToCartButtonObserver(showAddToCartButton: Boolean) {
        binding.addToCartLayout.setVisible(showAddToCartButton)
    }

    /**
     * An empty message means finish at once; otherwise finish is left to the callback passed to
     * the error dialog.
     */
    internal fun dismissWithOptionalErrorObserver(errorMessage: String) {
        if (errorMessage.isNotEmpty()) {
            DialogHelper.showErrorDialog(this, errorMessage) { finish() }
        } else {
            finish()
        }
    }

    internal fun showErrorResObserver(@StringRes res: Int) {
        DialogHelper.showErrorDialog(this, res)
    }

    internal fun addToCartButtonTextObserver(@StringRes res: Int) {
        binding.addToCartButton.setText(res)
    }
}
