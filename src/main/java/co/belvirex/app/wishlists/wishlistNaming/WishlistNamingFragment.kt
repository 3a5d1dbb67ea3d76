/*
 * A single-field naming screen backed by WishlistNamingViewModel. The title depends on whether a
 * wishlist ID argument is present. Typing updates a character counter and enables the save button.
 * LiveData from the view model fills in the current name, the progress indicator and error
 * dialogs, and a single event triggers the navigation back after a save. The view model is started
 * only after every observer is registered.
 */
package co.belvirex.app.wishlists.wishlistNaming

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.wishlists.databinding.FragmentWishlistNamingBinding
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.utilities.annotations.DoNotRename

/** Creates a wishlist, or renames the one of the `wishlistId` argument, then goes back. */
@DoNotRename
class WishlistNamingFragment : BaseFragmentBinding<FragmentWishlistNamingBinding>() {

    companion object {
        /**
         * Used only as the maximum in the counter text; for example, 12 typed characters show as
         * 12 against 30.
         */
        private const val MAX_NAME_LENGTH = 30
    }

    private val viewModel by lazy { ViewModelProvider(this)[WishlistNamingViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentWishlistNamingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A blank ID or the literal text "null" counts as no ID, so the screen creates a new list
        // instead of renaming one.
        val wishlistId = arguments?.getString("wishlistId")?.takeIf { it.isNotBlank() && it != "null" }
        binding.namingInputTitleTV.setText(if (wishlistId == null) R.string.wishlist_create_title else R.string.wishlist_rename_title)
        binding.listNamingEditText.doAfterTextChanged { text ->
            binding.maxCharacterTV.text = getString(R.string.wishlist_name_length, text?.length ?: 0, MAX_NAME_LENGTH)
            // A name made only of spaces counts as blank and keeps the button disabled.
            binding.updateWishlistNameBtn.isEnabled = !text.isNullOrBlank()
        }
        binding.updateWishlistNameBtn.setOnClickListener {
            viewModel.onSaveClicked(binding.listNamingEditText.text.toString())
        }
        viewModel.currentNameLiveData.observe(viewLifecycleOwner) { name -> binding.listNamingEditText.setText(name) }
        viewModel.progressLiveData.observe(viewLifecycleOwner) { loading -> binding.progressIndicator.setVisible(loading) }
        viewModel.updateWishlistErrorLiveEvent.observe(viewLifecycleOwner) { message -> DialogHelper.showErrorDialog(requireContext(), message) }
        setupSingleEventObserver(viewModel.wishlistSavedLiveEvent to ::navigateBack)
        // Called once the observers are in place; it receives the ID, or null for a new list.
        viewModel.init(wishlistId)
    }
}
