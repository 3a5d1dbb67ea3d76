/*
 * Bottom sheet that lets the user pick an existing wishlist or start creating a new one.
 * onViewCreated builds the adapter, registers observers, then passes the AddToWishlistParameter
 * from the arguments to viewModel.init, and every onResume calls viewModel.load. The list LiveData
 * feeds the adapter, and row clicks go back to the view model. Its single events either publish a
 * "success" fragment result and dismiss, or open the create-wishlist activity with a source and
 * source id.
 */
package co.belvirex.app.wishlists.wishlistSelectorDialog

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider

import co.belvirex.app.utils.navigation.WishlistNavigator
import co.belvirex.app.wishlists.databinding.DialogWishlistSelectorBinding
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.setupSingleEventWithDataObserver
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commonui.base.BaseBottomSheetDialogFragment
import co.belvirex.utilities.annotations.DoNotRename

import com.bumptech.glide.Glide
import com.belvirex.tracker.events.WishlistSource

@DoNotRename
class WishlistSelectorDialog : BaseBottomSheetDialogFragment<DialogWishlistSelectorBinding>() {

    private lateinit var wishlistSelectorAdapter: WishlistSelectorAdapter

    /**
     * Created on first access and scoped to this fragment, so it survives configuration changes
     * along with the fragment.
     */
    private val viewModel: WishlistSelectorViewModel by lazy {
        ViewModelProvider(this).get(WishlistSelectorViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Assigns the base class's backing field; binding reads from it.
        _binding = DialogWishlistSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupView runs first because wishlistSelectorAdapter is lateinit, and the list observer
        // submits into it.
        setupView()
        registerObservers()

        // On API 33 and up the typed getParcelable is used; older versions use the deprecated
        // untyped call with a safe cast, so a value of the wrong type becomes null.
        val source = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable("add_to_wishlist_source", AddToWishlistParameter::class.java)
        } else {
            @Suppress("DEPRECATION") requireArguments().getParcelable<Parcelable>("add_to_wishlist_source") as? AddToWishlistParameter
        }

        // When the argument is missing, init is never called.
        source?.let { viewModel.init(it) }
    }

    override fun onDestroyView() {
        // Drops the RecyclerView's reference to the adapter before the view is destroyed, so the
        // adapter and its Glide manager are not held by the old view.
        binding.wsdRecyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        // Runs on every resume, including after returning from the activity opened by
        // createWishlistObserver, so the list can reflect changes made there.
        viewModel.load()
        super.onResume()
    }

    private fun setupView() {
        wishlistSelectorAdapter = WishlistSelectorAdapter(
            glideManager = Glide.with(this),
            onItemSelected = ::onWishlistItemClick
        ).also {
            binding.wsdRecyclerView.adapter = it
        }

        binding.wsdClose.setOnClickListener {
            dismiss()
        }
    }

    private fun onWishlistItemClick(wishlistSelectorItem: WishlistSelectorItem) {
        // The two branches cover every item kind the adapter can show: picking a wishlist or
        // asking to create one.
        when (wishlistSelectorItem) {
            is WishlistSelectorItem.WishlistItem -> {
                viewModel.selectWishlist(wishlistSelectorItem.wishlist)
            }
            is WishlistSelectorItem.CreateWishlist -> {
                viewModel.createWishlist()
            }
        }
    }

    private fun registerObservers() {
        setupObserver(
            viewModel.wishlistItemsLiveData to ::wishlistItemsObserver
        )
        setupSingleEventObserver(
            viewModel.addedToWishlistSingleLiveEvent to ::addedToWishlistObserver
        )
        setupSingleEventWithDataObserver(
            viewModel.createWishlistSingleLiveEvent to { data -> createWishlistObserver(data.first, data.second) }
        )
    }

    private fun wishlistItemsObserver(items: List<WishlistSelectorItem>?) {
        // A null value is ignored, leaving the current list on screen.
        if (items != null) {
            wishlistSelectorAdapter.submitList(items)
        }
    }

    private fun addedToWishlistObserver() {
        // An empty Bundle under the key "success" tells the caller that adding succeeded before
        // the sheet closes.
        setFragmentResult("success", Bundle())
        dismiss()
    }

    private fun createWishlistObserver(source: WishlistSource? = null, sourceId: String? = null) {
        WishlistNavigator.openCreateWishlistActivity(requireContext(), source, sourceId)
    }
}
