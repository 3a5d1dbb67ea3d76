/*
 * Shows the shared quick-open picker for one product, with its done button labelled as add to
 * cart. The arguments built by newInstance are read into QuickAddViewModel, and the dialog closes
 * once the item has been added.
 */
package co.belvirex.app.modules.quickadd

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductDialogFragment
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commondomain.commerce.BelvirexCollection
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartUpdateSource
import com.shopify.buy3.Storefront

/** Quick add from a product list: the product's options to pick a variant from, and "add to bag". */
class QuickAddDialogFragment : BaseQuickOpenProductDialogFragment() {

    /**
     * Scoped to this dialog, so each opened dialog has its own view model and selection.
     */
    override val viewModel by lazy { ViewModelProvider(this)[QuickAddViewModel::class.java] }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closes the dialog once the view model reports that the add has finished.
        viewModel.addedToCartEvent.observe(viewLifecycleOwner) { dismiss() }
    }

    /**
     * Without arguments or a product, the view model is never initialised and the add-to-cart
     * click does nothing. The collection and both sources may be missing; each missing one is
     * passed as null.
     */
    @Suppress("DEPRECATION")
    override fun processArguments() {
        val args = arguments ?: return
        val product = args.getSerializable(ARG_PRODUCT) as? Storefront.Product ?: return
        viewModel.init(
            product,
            args.getParcelable(ARG_COLLECTION) as? BelvirexCollection,
            args.getSerializable(ARG_SOURCE) as? CartAddSource,
            args.getSerializable(ARG_SOURCE_ALT) as? CartUpdateSource,
        )
    }

    override fun setupView() {
        super.setupView()
        doneButton.setText(R.string.common_add_to_cart)
        // The click only asks the view model to add; the dialog stays open until addedToCartEvent
        // fires.
        doneButton.setSafeOnClickListener { viewModel.onAddToCartClicked() }
    }

    companion object {
        private const val ARG_PRODUCT = "product"
        private const val ARG_COLLECTION = "collection"
        private const val ARG_SOURCE = "source"
        private const val ARG_SOURCE_ALT = "source_alt"

        /**
         * Stores the values under the keys that processArguments reads back; a null collection is
         * stored and read back as null.
         */
        fun newInstance(
            product: Storefront.Product,
            collection: BelvirexCollection?,
            source: CartAddSource,
            sourceAlt: CartUpdateSource,
        ) = QuickAddDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_PRODUCT, product)
                putParcelable(ARG_COLLECTION, collection)
                putSerializable(ARG_SOURCE, source)
                putSerializable(ARG_SOURCE_ALT, sourceAlt)
            }
        }
    }
}
