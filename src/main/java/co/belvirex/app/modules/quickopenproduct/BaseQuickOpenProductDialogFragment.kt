/*
 * Gives every quick-open picker the same layout: a list of the product's options driven by the
 * view model's LiveData, the product name, a view-product link, and a done button that subclasses
 * label and wire in setupView. onViewCreated sets up the view first, then observes the options,
 * the name and two single-shot events (open product details, close). It reads the subclass's
 * arguments last. Each row's view holder is given the view model.
 */
package co.belvirex.app.modules.quickopenproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.databinding.FragmentQuickOpenProductBinding
import co.belvirex.app.modules.base.BaseDialogFragment
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionViewItem
import co.belvirex.app.utils.viewholders.BaseQuickOpenProductOptionViewHolder
import com.belvirex.tracker.events.ProductViewSource

/**
 * The base of the quick-open product pickers: the product's name, its options to pick a variant from, a
 * "view product" link and the done button that each picker labels and handles.
 */
abstract class BaseQuickOpenProductDialogFragment : BaseDialogFragment<FragmentQuickOpenProductBinding>() {

    abstract val viewModel: BaseQuickOpenProductViewModel

    /**
     * Reads the binding on every access, so it can only be used while the view exists, for example
     * from setupView.
     */
    protected val doneButton: AppCompatButton
        get() = binding.baseDoneButton

    private val optionsAdapter by lazy { OptionsAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentQuickOpenProductBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Arguments are read only after the adapter is attached and every observer is registered, so
     * the view is ready for whatever the view model produces while reading them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        viewModel.productOptionsLiveData.observe(viewLifecycleOwner) { options -> optionsAdapter.options = options }
        viewModel.productNameLiveData.observe(viewLifecycleOwner) { name -> binding.itemName.text = name }
        // Every picker opens the product page with the wishlist view source, then closes.
        viewModel.showProductDetailsEvent.observe(viewLifecycleOwner) { product ->
            ProductDetailsNavigator.openProductDetails(
                context = requireContext(),
                viewSource = ProductViewSource.wishlist,
                product = product.product,
                variantId = product.variantId
            )
            dismiss()
        }
        // The picker closes whenever the view model signals that its work is done.
        viewModel.updateScreenEvent.observe(viewLifecycleOwner) { _: Unit? -> dismiss() }
        processArguments()
    }

    /** Reads the picker's arguments into its view model. */
    abstract fun processArguments()

    open fun setupView() {
        binding.recyclerView.adapter = optionsAdapter
        binding.viewProduct.setOnClickListener { viewModel.onViewProductClicked() }
    }

    /**
     * Each new list replaces the old one and rebinds every row, because the view model publishes a
     * whole new list on each change.
     */
    private inner class OptionsAdapter : RecyclerView.Adapter<BaseQuickOpenProductOptionViewHolder>() {
        var options: List<QuickOpenProductOptionViewItem> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * All rows use one holder type, and each holder is given the view model.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BaseQuickOpenProductOptionViewHolder(parent, viewModel)

        override fun getItemCount() = options.size

        override fun onBindViewHolder(holder: BaseQuickOpenProductOptionViewHolder, position: Int) =
            holder.bind(options[position])
    }
}
