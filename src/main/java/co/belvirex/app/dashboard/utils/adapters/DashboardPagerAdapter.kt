/*
 * Pages one DashboardTabFragment per multi-block, passing the block's name.
 */
package co.belvirex.app.dashboard.utils.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import co.belvirex.app.dashboard.modules.DashboardTabFragment
import co.belvirex.commondomain.settings.MultiBlock

class DashboardPagerAdapter(fragment: Fragment, private val multiBlocks: List<MultiBlock>) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = multiBlocks.count()

    override fun createFragment(position: Int): Fragment {
        // getOrNull passes a null name instead of throwing when the position is out of range.
        return DashboardTabFragment.newInstance(multiBlocks.getOrNull(position)?.name)
    }
}
