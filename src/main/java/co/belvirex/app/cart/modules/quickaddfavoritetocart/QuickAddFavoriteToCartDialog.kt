/*
 * Shows a quick product dialog for a favorite item, lets the user pick a variant and hands the
 * choice back to whoever opened it. newInstance stores a ProductWithVariantId in the arguments,
 * processArguments reads it back and passes it to the view model's init, and the done button calls
 * onSelectClicked. The resulting event reaches variantSelectedObserver, which publishes a fragment
 * result under REQUEST_KEY and closes the dialog.
 */
package co.belvirex.app.cart.modules.quickaddfavoritetocart

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider

import co.belvirex.app.R
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductDialogFragment
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

class QuickAddFavoriteToCartDialog : BaseQuickOpenProductDialogFragment() {

    override val viewModel by lazy {
        ViewModelProvider(this).get(QuickAddFavoriteToCartViewModel::class.java)
    }

    // region View and data setup
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerObservers()
    }

    override fun processArguments() {
        val productWithVariantIdArg = arguments?.let {
            // API 33 and later use the typed getParcelable, while older versions use the
            // deprecated untyped call with a safe cast, so a value of another type becomes null
            // instead of throwing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ARG_PRODUCT_WITH_VARIANT_ID, ProductWithVariantId::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>(ARG_PRODUCT_WITH_VARIANT_ID) as? ProductWithVariantId
            }
        }

        // With missing or wrongly typed arguments init is never called, so the view model keeps no
        // product and onSelectClicked emits nothing.
        productWithVariantIdArg?.let {
            viewModel.init(productWithVariantIdArg)
        }
    }

    override fun setupView() {
        super.setupView()

        doneButton.apply {
            text = getString(R.string.cart_select)
            setSafeOnClickListener {
                viewModel.onSelectClicked()
            }
        }
    }

    private fun registerObservers() {
        setupObserver(
            viewModel.productWithVariantIdSelectedLiveEvent to ::variantSelectedObserver
        )
    }

    internal fun variantSelectedObserver(productWithVariantId: ProductWithVariantId) {
        // Send the data back up to the parent Fragment or Activity that launched the dialog
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(ARG_PRODUCT_WITH_VARIANT_ID to productWithVariantId)
        )
        // The result is set before dismissing so the launcher gets it as the dialog closes.
        dismiss()
    }
    // endregion

    // region Companion Object
    companion object {
        /**
         * The launcher must listen for fragment results under this exact key.
         */
        const val REQUEST_KEY = "quick_add_favorite_to_cart_request"
        /**
         * The same key names the argument going in and the result coming out.
         */
        const val ARG_PRODUCT_WITH_VARIANT_ID = "productWithVariantId"

        fun newInstance(productWithVariantId: ProductWithVariantId): QuickAddFavoriteToCartDialog {
            return QuickAddFavoriteToCartDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PRODUCT_WITH_VARIANT_ID, productWithVariantId)
                }
            }
        }
    }
    // endregion
}
