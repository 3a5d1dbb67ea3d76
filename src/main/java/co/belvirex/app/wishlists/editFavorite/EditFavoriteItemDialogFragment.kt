/*
 * Dialog for picking a different variant of a product already saved in a wishlist. newInstance
 * packs the product and wishlist id into arguments, and processArguments reads them back and seeds
 * the view model. The done button passes the wishlist id to the view model. The observers
 * registered in onViewCreated then react in one of three ways: return the chosen product as the
 * "edit_favorite_item_request" fragment result and close, show or hide the progress bar, or show
 * an error dialog and close.
 */
package co.belvirex.app.wishlists.editFavorite

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductDialogFragment
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.setupObserver

class EditFavoriteItemDialogFragment : BaseQuickOpenProductDialogFragment() {

    private lateinit var wishlistId: String

    override val viewModel by lazy {
        ViewModelProvider(this).get(EditFavoriteItemViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerObservers()
    }

    override fun processArguments() {
        // A missing id becomes an empty string, so the lateinit field is always set before the
        // done button can use it.
        wishlistId = arguments?.getString("wishlist_id") ?: ""
        val productWithVariantId: ProductWithVariantId? = arguments?.let {
            // On API 33 and above the typed getParcelable is used. Older versions use the untyped
            // call with a safe cast. In both cases a missing or mistyped value gives null, and
            // init is then skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("productWithVariantId", ProductWithVariantId::class.java)
            } else {
                it.getParcelable<Parcelable>("productWithVariantId") as? ProductWithVariantId
            }
        }
        productWithVariantId?.let {
            viewModel.init(it)
        }
    }

    override fun setupView() {
        super.setupView()
        doneButton.text = getString(R.string.wishlist_update_favorite_item_btn_title)
        doneButton.setSafeOnClickListener {
            viewModel.onSelectClicked(wishlistId)
        }
    }

    private fun registerObservers() {
        with(viewModel) {
            setupObserver(productWithVariantIdSelectedLiveEvent to ::variantSelectedObserver)
            setupObserver(progressLiveData to ::progressObserver)
            setupObserver(updateErrorLiveEvent to ::updateErrorObserver)
        }
    }

    private fun variantSelectedObserver(productWithVariantId: ProductWithVariantId) {
        // The bundle key matches the argument key, so listeners read the product under the same
        // name used in newInstance.
        setFragmentResult("edit_favorite_item_request", bundleOf("productWithVariantId" to productWithVariantId))
        dismiss()
    }

    private fun progressObserver(isLoading: Boolean) {
        if (isLoading) {
            binding.dialogProgressBar.visible()
        } else {
            binding.dialogProgressBar.gone()
        }
    }

    private fun updateErrorObserver(error: String) {
        DialogHelper.showErrorDialog(requireContext(), error)
        // The dialog closes after any update error, so the user must reopen it to retry.
        dismiss()
    }

    companion object {
        /**
         * Use this factory so processArguments finds both keys it reads.
         */
        fun newInstance(productWithVariantId: ProductWithVariantId, wishlistId: String) =
            EditFavoriteItemDialogFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("productWithVariantId", productWithVariantId)
                bundle.putString("wishlist_id", wishlistId)
                arguments = bundle
            }
    }
}
