/*
 * Shows a bottom sheet that lists wishlists so a wishlist can be picked to remove from. A
 * RemoveFromWishlistParameter read from the arguments initialises WishlistSelectorRemoveViewModel,
 * and list updates from it are pushed into WishlistSelectorRemoveAdapter. Tapping a row asks the
 * view model to remove from that wishlist. Either the removal event or an error then closes the
 * sheet.
 */
package co.belvirex.app.wishlists.wishlistSelectorRemoveDialog

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.wishlists.databinding.DialogWishlistRemoveSelectorBinding
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commondomain.pokos.RemoveFromWishlistParameter
import co.belvirex.commonui.base.BaseBottomSheetDialogFragment
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.utilities.annotations.DoNotRename
import com.bumptech.glide.Glide

@DoNotRename
class WishlistSelectorRemoveDialog : BaseBottomSheetDialogFragment<DialogWishlistRemoveSelectorBinding>() {

    private lateinit var wishlistSelectorAdapter: WishlistSelectorRemoveAdapter

    /**
     * Scoped to this fragment, so the view model survives a configuration change of the sheet but
     * not the sheet itself.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[WishlistSelectorRemoveViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DialogWishlistRemoveSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
        registerObservers()

        // API 33 added the typed getParcelable overload. Older versions use the untyped call with
        // a safe cast, so an argument of another type gives null.
        val source = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(
                "remove_from_wishlist_source",
                RemoveFromWishlistParameter::class.java
            )
        } else {
            requireArguments().getParcelable<Parcelable>("remove_from_wishlist_source") as? RemoveFromWishlistParameter
        }
        // Without a parameter, init is skipped but load still runs in onResume. Because
        // onViewCreated precedes onResume, init normally runs before the first load.
        source?.also {
            viewModel.init(it)
        }
    }

    override fun onDestroyView() {
        // Detaching the adapter lets the RecyclerView release its row views when the fragment's
        // view is torn down while the fragment instance lives on.
        binding.wsdRecyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        viewModel.load()
        super.onResume()
    }

    private fun setupView() {
        wishlistSelectorAdapter = WishlistSelectorRemoveAdapter(
            glideManager = Glide.with(this),
            onItemSelected = ::onWishlistItemClick,
        )
        binding.wsdRecyclerView.adapter = wishlistSelectorAdapter
        binding.wsdClose.setOnClickListener { dismiss() }
    }

    private fun onWishlistItemClick(wishlistSelectorItem: WishlistSelectorRemoveItem) {
        viewModel.removeFromWishlist(wishlistSelectorItem.wishlist)
    }

    private fun registerObservers() {
        with(viewModel) {
            setupObserver(wishlistItemsLiveData to ::wishlistItemsObserver)
            setupObserver(errorLiveEvent to ::errorObserver)
            setupSingleEventObserver(removedFromWishlistSingleLiveEvent to ::removedFromWishlistObserver)
        }
    }

    private fun wishlistItemsObserver(wishlistSelectorItems: List<WishlistSelectorRemoveItem>?) {
        wishlistSelectorItems?.also {
            wishlistSelectorAdapter.submitList(it)
        }
    }

    private fun removedFromWishlistObserver() {
        // Fragments listening for the "success" key are told that the removal finished, and the
        // bundle carries no data.
        setFragmentResult(
            "success",
            Bundle()
        )

        dismiss()
    }

    private fun errorObserver(message: String) {
        requireActivity().showErrorSnackbar(BelvirexError(message))
        dismiss()
    }
}
