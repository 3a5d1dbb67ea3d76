/*
 * Hosts a ViewPager whose pages come from the view model's list of multi-blocks, with a tab layout
 * linked to it when there is more than one block. onCreateView inflates the binding, then
 * onViewCreated configures the pager, hands the screen layout to the view model and observes three
 * view model streams. selectedTab is shared state: onDestroyView stores the current tab and
 * multiBlocksObserver restores it once the view is rebuilt and resumed. Tab selections are logged
 * to analytics, and a separate stream can replace tab titles and icons afterwards.
 */
package co.belvirex.app.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import co.belvirex.app.dashboard.databinding.FragmentDashboardBinding
import co.belvirex.app.dashboard.utils.adapters.DashboardPagerAdapter
import co.belvirex.app.dashboard.utils.pokos.TabWithIcon
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commondomain.settings.MultiBlock
import co.belvirex.utilities.annotations.DoNotRename
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

@DoNotRename
class DashboardFragment : BaseFragmentBinding<FragmentDashboardBinding>() {

    private val viewModel: DashboardViewModel by lazy { ViewModelProvider(this)[DashboardViewModel::class.java] }

    /**
     * -1 marks that no tab position was saved from a previous view.
     */
    private val DEFAULT_POSITION = -1
    private var selectedTab: Int = DEFAULT_POSITION
    private val defaultOffscreenPageLimit = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        registerObservers()
    }

    override fun onDestroyView() {
        // Read before super.onDestroyView() while the binding still holds the view, so the
        // position can be restored later.
        selectedTab = binding.tabLayout.selectedTabPosition
        // The adapter holds a reference to this fragment, so it is detached together with the
        // view.
        binding.viewPager.adapter = null
        super.onDestroyView()
    }

    private fun setupView() {
        binding.viewPager.offscreenPageLimit = defaultOffscreenPageLimit
        // Stays null when the fragment has no context.
        viewModel.screenLayout = context?.resources?.configuration?.screenLayout
    }

    private fun registerObservers() {
        with(viewModel) {
            setupObserver(multiBlocksLiveData to ::multiBlocksObserver)
            setupObserver(isScrollableModeLiveEvent to ::tabModeObserver)
            setupObserver(setupTabsWithIconLiveEvent to ::setupTabsWithIconLiveEventObserver)
        }
    }

    private fun multiBlocksObserver(multiBlocks: List<MultiBlock>) {
        // A new adapter is built on every emission, even for a single block.
        binding.viewPager.adapter = DashboardPagerAdapter(this, multiBlocks)
        // With one block or none there is no mediator, no tab listener and no restore; the tab
        // layout is not made visible here.
        if (multiBlocks.size > 1) {
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                tab.text = multiBlocks.getOrNull(position)?.name
            }.attach()

            binding.tabLayout.apply {
                visible()
                // A missing tabIndex argument becomes 0. An index with no tab makes getTabAt
                // return null, and then nothing is selected.
                arguments?.getInt("tabIndex").orZero().let {
                    getTabAt(it)?.select()
                }

                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // Logs the tab text, its position, the block count and all block names,
                        // with null names sent as empty strings.
                        AnalyticsHelper.newInstance().logMultiPageInteracted(
                            tab?.text.toString(),
                            tab?.position.orZero(),
                            multiBlocks.size,
                            multiBlocks.map { it.name.orEmpty() }
                        )
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }

                })
            }

            // Restore the tab that was selected before the view was destroyed
            if (selectedTab > DEFAULT_POSITION) {
                lifecycleScope.launchWhenResumed {
                    binding.tabLayout.selectTab(binding.tabLayout.getTabAt(selectedTab))
                    binding.viewPager.setCurrentItem(selectedTab, false)
                    selectedTab = DEFAULT_POSITION
                }
            }
        }
    }

    private fun setupTabsWithIconLiveEventObserver(tabsWithIcons: List<TabWithIcon>?) {
        // Returns early when the fragment is not attached to an activity or when the list is null.
        val baseContext = activity?.baseContext ?: return
        tabsWithIcons ?: return
        // The list is indexed by tab position, so it needs an entry for each tab; if it is
        // shorter, an index exception is thrown.
        for (i in 0 until binding.tabLayout.tabCount) {
            binding.tabLayout.getTabAt(i)?.let { tabLayout ->
                tabLayout.icon = ContextCompat.getDrawable(baseContext, tabsWithIcons[i].tabIconRes)
                tabLayout.text = tabsWithIcons[i].tabTitle
            }
        }
    }

    private fun tabModeObserver(isScrollableMode: Boolean) {
        // false leaves the current tab mode unchanged and does not switch back to fixed.
        if (isScrollableMode) {
            binding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        }
    }


}
