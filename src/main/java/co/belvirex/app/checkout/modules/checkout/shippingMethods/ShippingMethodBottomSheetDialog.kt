/*
 * Bottom sheet that lists shipping methods from its view model and lets the user pick one. When
 * the view is created, it sets up the recycler, observes the error, list and loading streams, and
 * then requests the methods. Fetched lists go into the adapter. A tapped row comes back through
 * the listener callback, which passes the choice to the view model and then closes the sheet.
 */
package co.belvirex.app.checkout.modules.checkout.shippingMethods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import co.belvirex.app.checkout.databinding.SheetShippingMethodBinding
import co.belvirex.app.models.checkout.ShippingMethod
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.getViewModel
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonui.base.BaseBottomSheetDialogFragment
import kotlinx.coroutines.launch

class ShippingMethodBottomSheetDialog :
    BaseBottomSheetDialogFragment<SheetShippingMethodBinding>(), ShippingMethodListener {

    /**
     * Created on first access, which is in onViewCreated, after the fragment is attached.
     */
    private val viewModel: ShippingMethodsViewModel by lazy(this::getViewModel)
    /**
     * The sheet is its own listener, so row taps arrive in onShippingMethodSelected.
     */
    private val adapter: ShippingMethodAdapter by lazy { ShippingMethodAdapter(shippingMethodListener = this) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // _binding must be set here before binding is read below and in onViewCreated.
        _binding = SheetShippingMethodBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRecycler()
        registerObservers()
        binding.shippingMethodTitle.setSafeOnClickListener { dismiss() }
        // Observers are registered first, so the loading, error and list updates from this fetch
        // are already observed.
        viewModel.getShippingMethods()
    }

    private fun setUpRecycler() {
        binding.shippingMethodList.apply {
            adapter = this@ShippingMethodBottomSheetDialog.adapter
            addItemDecoration(
                DividerItemDecoration(
                    context, DividerItemDecoration.VERTICAL
                )
            )
        }
    }

    /**
     * Each new list is diffed against the current one instead of rebuilding every row.
     */
    internal fun shippingMethodsObserver(shippingMethods: List<ShippingMethod>) =
        adapter.submitList(shippingMethods)

    private fun registerObservers() {
        viewModel.apply {
            setupObserver(errorLiveEvent to ::errorObserver)
            setupObserver(shippingMethodsLiveData to ::shippingMethodsObserver)
            setupObserver(loadingLiveData to ::loadingObserver)
        }
    }

    internal fun errorObserver(errorRes: Int) {
        DialogHelper.showErrorDialog(requireContext(), errorRes)
    }

    internal fun loadingObserver(loading: Boolean) {
        // The safe cast skips the loading dialog when the host activity is not a BaseActivity.
        if (loading) {
            (activity as? BaseActivity)?.showLoadingDialog()
        } else {
            (activity as? BaseActivity)?.dismissLoadingDialog()
        }
    }

    /**
     * [ShippingMethodListener] implementation
     */
    override fun onShippingMethodSelected(shippingMethod: ShippingMethod) {
        // dismiss runs only after the suspending selection returns. If that call throws, the sheet
        // stays open.
        lifecycleScope.launch {
            viewModel.onShippingMethodSelected(shippingMethod)
            dismiss()
        }
    }
}
