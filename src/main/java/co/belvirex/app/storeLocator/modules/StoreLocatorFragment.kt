/*
 * Shows stores in list and map tabs with a search field, driven by an activity-scoped
 * StoreLocatorViewModel. newInstance stores the selection mode in the arguments. onViewCreated
 * reads the mode back, asks the view model to load stores, builds the pager and tabs, then
 * subscribes to the view model's live data. Those events toggle a loading dialog, show errors,
 * open store hours in a web view, or end the host activity with a result.
 */
package co.belvirex.app.storeLocator.modules

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.storeLocator.databinding.FragmentStoreLocatorBinding
import co.belvirex.app.storeLocator.utils.adapters.StoreLocatorPagerAdapter
import co.belvirex.app.storeLocator.utils.enums.StoreLocatorPagerObject
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.listeners.StoreLocatorListener
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commondomain.enums.storelocator.StoreSelectionMode
import co.belvirex.utilities.annotations.DoNotRename
import com.google.android.material.tabs.TabLayoutMediator

@DoNotRename
class StoreLocatorFragment : BaseFragmentBinding<FragmentStoreLocatorBinding>(), StoreLocatorListener {

    /**
     * The view model is created on first access and is scoped to the host activity, so anything
     * else that takes it from the same activity shares its state. The cast throws if the host is
     * not an AppCompatActivity.
     */
    private val viewModel: StoreLocatorViewModel by lazy {
        (activity as AppCompatActivity).run {
            ViewModelProvider(this)[StoreLocatorViewModel::class.java]
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStoreLocatorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The typed getSerializable overload only exists from API 33 on
        val storeViewMode = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(STORES_VIEW_MODE, StoreSelectionMode::class.java)
        } else {
            // The safe cast yields null if the argument is absent or of another type, and that
            // null is passed on to updateStores and setupView.
            arguments?.getSerializable(STORES_VIEW_MODE) as? StoreSelectionMode
        }
        viewModel.updateStores(storeViewMode)
        setupView(storeViewMode)
        setupObservers()
    }


    override fun onDestroyView() {
        // This runs before super so the pager lets go of its adapter, which was built around this
        // fragment, before the view is torn down.
        binding.viewPager.adapter = null
        super.onDestroyView()
    }

    private fun setupView(storeSelectionMode: StoreSelectionMode?) {
        // This list fixes tab positions (0 is LIST, 1 is MAP). The adapter and the tab mediator
        // both index into it, so each title matches its page.
        val pages = listOf(StoreLocatorPagerObject.LIST, StoreLocatorPagerObject.MAP)

        binding.viewPager.adapter = StoreLocatorPagerAdapter(
            fragment = this,
            showFavorite = storeSelectionMode == StoreSelectionMode.ALL_STORES,
            pages = pages
        )

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = resources.getString(pages[position].pageTitleRes)
        }.attach()

        // Every editor action sends the whole current text as the search. Returning true marks the
        // action as consumed.
        binding.searchEditText.setOnEditorActionListener { _ , _, _ ->
            viewModel.onSearchChanged(binding.searchEditText.text.toString())
            hideKeyboard()
            true
        }
    }

    private fun setupObservers() {
        with(viewModel) {
            setupObserver(progressLiveData to ::progressObserver)
            setupObserver(finishStoreLocatorLiveEvent to ::finishObserver)
            setupObserver(userErrorLiveEvent to ::errorObserver)
            setupObserver(startStoreHoursWebViewLiveEvent to ::startStoreHoursWebViewObserver)
        }
    }

    private fun progressObserver(isLoading: Boolean) {
        if (isLoading) showLoadingDialog()
        else dismissLoadingDialog()
    }

    private fun finishObserver(success: Boolean) {
        onFinish(success)
    }

    /**
     * The dialog is shown only when the host is a BaseActivity, and a null message becomes an
     * empty string.
     */
    private fun errorObserver(message: String?) {
        (activity as? BaseActivity)?.let {
            DialogHelper.showErrorDialog(
                context = it,
                message = message ?: ""
            )
        }
    }

    private fun startStoreHoursWebViewObserver(url: String?) {
       // A null URL is passed as an empty string.
       WebViewNavigator.openWebViewActivity(requireContext(), url ?: "", "")
    }

    /**
     * This sets the result and finishes the host directly, not through the activity's own
     * onFinish. If the host is not a BaseActivity, nothing happens.
     */
    override fun onFinish(success: Boolean) {
        (activity as? BaseActivity)?.setResult(
            if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED
        )
        (activity as? BaseActivity)?.finish()
    }

    companion object {
        private const val STORES_VIEW_MODE = "stores_view_mode"

        fun newInstance(storeSelectionMode: StoreSelectionMode): StoreLocatorFragment {
            val fragment = StoreLocatorFragment()
            val bundle = Bundle().apply {
                // The mode is stored as a Serializable under the key that onViewCreated reads
                // back.
                putSerializable(STORES_VIEW_MODE, storeSelectionMode)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
