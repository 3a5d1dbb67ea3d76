/*
 * Bottom sheet that adds a chosen variant of a product to a chosen wishlist. onViewCreated reads
 * the AddToWishlistParameter from the arguments and dismisses when it is absent. It then fills a
 * recycler of checkable variant titles, preselecting the one that matches variantRawId, and loads
 * the cached wishlists into a spinner before hiding the progress indicator. The save button reads
 * both selections and calls save, which adds the variant, sets a "success" fragment result and
 * dismisses; on failure it logs and hides the progress. The wishlists and selectedVariant fields
 * tie the load, the row clicks and the save together.
 */
package co.belvirex.app.wishlists.wishlistSelectorVariantDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import androidx.core.os.BundleCompat
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.wishlists.databinding.DialogWishlistSelectorVariantBinding
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commonui.base.BaseBottomSheetDialogFragment
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.wishlist.Wishlist
import co.belvirex.utilities.annotations.DoNotRename
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/** Picks a variant of the product and one of the shopper's lists, then adds the variant to that list. */
@DoNotRename
class WishlistSelectorVariantDialog : BaseBottomSheetDialogFragment<DialogWishlistSelectorVariantBinding>() {

    /**
     * Empty until the cache loads, and spinner positions index into it, so a save before the load
     * does nothing.
     */
    private var wishlists: List<Wishlist> = emptyList()
    /**
     * Index into the product's variants; it starts at the first one.
     */
    private var selectedVariant = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogWishlistSelectorVariantBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument dismisses the sheet and stops setup here.
        val parameter = BundleCompat.getParcelable(requireArguments(), "add_to_wishlist_source", AddToWishlistParameter::class.java)
            ?: return dismiss()
        val variants = parameter.product.variantsObjects.orEmpty()
        // indexOfFirst gives -1 when no variant matches or variantRawId is null, and this is
        // coerced to 0. A match at index 2 instead checks row 2.
        selectedVariant = variants.indexOfFirst { RawIdHelper.rawId(it) == parameter.variantRawId }.coerceAtLeast(0)
        binding.productOptions.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(CheckedTextView(parent.context)) {}

            override fun getItemCount() = variants.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as CheckedTextView).apply {
                    text = variants[position].title
                    isChecked = position == selectedVariant
                    setOnClickListener {
                        // Reads bindingAdapterPosition at click time rather than the bound
                        // position, so a stale position is not captured. notifyDataSetChanged then
                        // rebinds every row so only the new one shows checked.
                        selectedVariant = holder.bindingAdapterPosition
                        notifyDataSetChanged()
                    }
                }
            }
        }
        binding.wishlistSave.setOnClickListener {
            // selectedItemPosition is -1 when the spinner has no selection or no items, and
            // getOrNull turns that into a no-op.
            val wishlistId = wishlists.getOrNull(binding.wishlistSpinner.selectedItemPosition)?.listId ?: return@setOnClickListener
            val variant = variants.getOrNull(selectedVariant) ?: return@setOnClickListener
            save(wishlistId, RawIdHelper.rawId(variant), parameter)
        }
        // Runs in the view lifecycle's scope, so the coroutine is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                wishlists = WishlistRepository.getWishlistCache().values.toList()
                binding.wishlistSpinner.adapter =
                    ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, wishlists.map { it.listName.orEmpty() })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LogHelper.logError(LogHelper.getTAG(this@WishlistSelectorVariantDialog), e.message, e)
            }
            // Reached after a success or a logged failure, so the indicator is hidden either way.
            binding.progressIndicator.setVisible(false)
        }
    }

    private fun save(wishlistId: String, variantId: String, parameter: AddToWishlistParameter) {
        lifecycleScope.launch {
            // Progress shows before the repository call; on success the result is set before
            // dismiss.
            binding.progressIndicator.setVisible(true)
            try {
                WishlistRepository.addItemToWishlistWithId(wishlistId, variantId, parameter.product)
                // The "success" key with an empty Bundle is the only signal sent; listeners
                // registered for that key receive it.
                setFragmentResult("success", Bundle())
                dismiss()
            } catch (e: Exception) {
                LogHelper.logError(LogHelper.getTAG(this@WishlistSelectorVariantDialog), e.message, e)
                binding.progressIndicator.setVisible(false)
            }
        }
    }
}
