/*
 * A bottom sheet that lists the sort options passed to newInstance and lets the user pick one. A
 * tap only updates the pending choice and the highlighted row. Apply publishes that choice as a
 * fragment result under KEY_SORT_DIALOG and then closes the sheet. The arguments bundle carries
 * the options from newInstance to setupView, which runs on each view creation.
 */
package co.belvirex.app.search.modules.productsList

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import co.belvirex.app.id_SeUQkleo7w.search.R
import co.belvirex.app.search.databinding.SortBottomSheetLayoutBinding
import co.belvirex.app.search.utils.adapters.SortSearchAdapter
import co.belvirex.commonui.base.BaseBottomSheetDialogFragment
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SortDialogBottomSheet : BaseBottomSheetDialogFragment<SortBottomSheetLayoutBinding>() {

    /**
     * Reused by setupView when it already exists, so its items and selectedIndex survive the view
     * being recreated.
     */
    private var sortSelectorAdapter: SortSearchAdapter? = null
    /**
     * Pending choice, sent to listeners only when apply is tapped.
     */
    private var selectedSortOption: BaseSortOption? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SortBottomSheetLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    /**
     * Moves the highlight to index 0 and the choice to the first argument item. Before the adapter
     * exists, only the choice changes.
     */
    fun setToDefaultOption() {
        sortSelectorAdapter?.selectedIndex = 0
        @Suppress("DEPRECATION")
        selectedSortOption = arguments?.getParcelableArray(ARG_ITEMS)?.firstOrNull() as? BaseSortOption
    }

    private fun setupView() {
        // On API 33 and above the typed getter is used. Older versions filter the untyped array.
        // Missing arguments give an empty list.
        val items = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelableArray(
                ARG_ITEMS,
                BaseSortOption::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelableArray(ARG_ITEMS)?.filterIsInstance<BaseSortOption>()?.toTypedArray()
        } as Array<BaseSortOption>? ?: arrayOf()).toList()

        // Fills the choice only when none is held, so an earlier pick or a reset is kept. Requires
        // at least one option, because first() throws on an empty list.
        if (selectedSortOption == null) {
            selectedSortOption = items.first()
        }
        // Builds the adapter only once and only when a context is available. Otherwise the value
        // stays null and the list shows nothing.
        sortSelectorAdapter = sortSelectorAdapter ?: context?.let {
            SortSearchAdapter(
                context = it,
                onItemSelected = { index, sortOption -> onSortClick(index, sortOption) },
                items = items
            )
        }
        binding.sortListView.adapter = sortSelectorAdapter
        binding.closeDialogImageView.setOnClickListener { dismiss() }
        binding.applyButton.setOnClickListener { applySelectedSortOption(selectedSortOption) }

        // The parent is taken as the sheet container. When it is a FrameLayout, it gets rounded
        // top corners and is expanded so the full list shows without dragging.
        val bottomSheet = view?.parent as? FrameLayout
        bottomSheet?.let {
            it.setBackgroundResource(R.drawable.top_corners_rounded_bg)
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun onSortClick(index: Int, sortOption: BaseSortOption) {
        selectedSortOption = sortOption
        sortSelectorAdapter?.selectedIndex = index
    }

    private fun applySelectedSortOption(sortOption: BaseSortOption?) {
        // With no choice, no result is sent, but the sheet is still dismissed.
        sortOption?.let {
            setFragmentResult(
                KEY_SORT_DIALOG,
                bundleOf(KEY_SORT_DIALOG_SORT_OPTION to sortOption)
            )
        }
        dismiss()
    }

    companion object {

        private const val ARG_ITEMS = "items"
        const val TAG = "SortDialogBottomSheet"
        /**
         * Request key that the listener registers under, paired with the bundle key below that
         * holds the chosen option.
         */
        const val KEY_SORT_DIALOG = "sort_dialog_on_item_selected"
        const val KEY_SORT_DIALOG_SORT_OPTION = "sort_dialog_sort_option"

        /**
         * @param items the sort options to show in the bottom sheet
         */
        fun newInstance(items: List<BaseSortOption>): SortDialogBottomSheet {
            val fragment = SortDialogBottomSheet()

            val args = Bundle()
            // Stored as a Parcelable array under ARG_ITEMS, which setupView reads back and
            // converts to a list.
            args.putParcelableArray(ARG_ITEMS, items.toTypedArray() as Array<Parcelable> )

            fragment.arguments = args
            return fragment
        }
    }
}
