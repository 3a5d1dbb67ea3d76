/*
 * Shows filter categories in a bottom sheet, lets the user toggle, clear and apply them, and
 * returns the chosen query to the caller as a fragment result. onViewCreated styles and expands
 * the sheet, subscribes to two LiveData streams, then starts the view model with a callback that
 * publishes the query under the "filter_dialog_apply_filters" key. Each list from
 * filterCategoriesLiveData builds a new adapter, while updateCategoriesLiveData only pushes
 * changes into the current one. The clear and apply buttons get their listeners only when
 * updateFilterCategories runs while the binding exists.
 */
package co.belvirex.app.search.modules.filters

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.FilterDialogBottomSheetBinding
import co.belvirex.app.search.utils.adapters.FilterCategoryAdapter
import co.belvirex.app.search.utils.pokos.FilterDialogData
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.commonui.base.BaseBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

class FilterDialogBottomSheet : BaseBottomSheetDialogFragment<FilterDialogBottomSheetBinding>() {
    private val viewModel by lazy {
        ViewModelProvider(this)[FilterDialogBottomSheetViewModel::class.java]
    }

    /**
     * Stays null until a non-empty category list arrives, so updateCategoriesObserver does nothing
     * before then.
     */
    private var adapter: FilterCategoryAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FilterDialogBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        registerObservers()
        // A null result publishes nothing, so the listener only ever receives a non-null query.
        viewModel.init {
            it?.let {
                setFragmentResult(
                    "filter_dialog_apply_filters",
                    bundleOf("filter_dialog_filter_query" to it)
                )
            }
        }
    }

    private fun registerObservers() {
        setupObserver(viewModel.filterCategoriesLiveData to this::filterCategoriesObserver)
        setupObserver(viewModel.updateCategoriesLiveData to this::updateCategoriesObserver)
    }

    private fun filterCategoriesObserver(categories: List<FilterCategory>?) {
        // A null or empty list switches to the error state, where the apply button is relabelled
        // and only dismisses the sheet.
        if (categories.isNullOrEmpty()) {
            setupErrorView()
        } else {
            adapter = FilterCategoryAdapter(categories, viewModel::onFilterClick)
            binding.filterOptions.adapter = adapter
            adapter?.notifyDataSetChanged()
        }
    }

    private fun setupErrorView() {
        with(binding) {
            title.visibility = View.GONE
            clearButton.visibility = View.GONE
            dividerView.visibility = View.GONE
            errorState.visibility = View.VISIBLE
            applyButton.setText(R.string.checkout_keep_shopping)
            applyButton.setOnClickListener {
                dismiss()
            }
        }
    }

    private fun updateCategoriesObserver(categories: List<FilterCategory>) {
        adapter?.updateCategories(categories)
    }

    private fun setupView() {

        // The sheet container is taken to be the parent of this fragment's view; if it is not a
        // FrameLayout, the background, height and expansion are all skipped.
        val bottomSheet = view?.parent as? FrameLayout
        bottomSheet?.apply {
            setBackgroundResource(co.belvirex.app.id_SeUQkleo7w.search.R.drawable.top_corners_rounded_bg)

            val layoutParams = layoutParams
            // Full height together with STATE_EXPANDED opens the sheet fully rather than at a
            // partial height.
            layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT

            val behavior = BottomSheetBehavior.from(this)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        binding.closeButton.setSafeOnClickListener {
            dismiss()
        }
    }

    fun updateFilterCategories(filterDialogData: FilterDialogData) {
        viewModel.updateFilterCategories(filterDialogData)
        // When called before the view exists or after it is destroyed, only the view model is
        // updated and the buttons keep no new listeners.
        _binding?.let {
            with(it) {
                clearButton.paintFlags = clearButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                clearButton.setSafeOnClickListener {
                    viewModel.clearFilters()
                }
                progressIndicator.setVisible(false)
                applyButton.setText(R.string.common_apply)
                applyButton.setSafeOnClickListener {
                    // The button stays blank with the progress shown until updateFilterCategories
                    // runs again and restores the label.
                    applyButton.setText("")
                    progressIndicator.setVisible(true)
                    viewModel.applyFilters()
                }
            }
        }
    }
}
