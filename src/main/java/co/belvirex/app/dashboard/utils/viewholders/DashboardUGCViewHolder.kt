/*
 * Shows the UGC images of a ShoppableInstagramBlock in a horizontal list. The adapter comes from
 * the application-wide ugcFeature. It is wired once at construction, together with the view-all
 * click and a horizontal LinearLayoutManager. Each bind wraps the images as UGCItem entries, adds
 * one trailing view-all entry and submits the list. When there are no images, the title, view-all
 * button and list are all hidden.
 */
package co.belvirex.app.dashboard.utils.viewholders

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardUgcBinding
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.utils.listeners.UGCListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.models.ugc.UGCItem
import co.belvirex.commonui.adapters.ugc.BaseUGCAdapter
import co.belvirex.datamodel.models.ugc.UGCImage
import com.bumptech.glide.RequestManager

class DashboardUGCViewHolder(
    parent: ViewGroup,
    glideManager: RequestManager,
    listener: UGCListener
) : DashboardBlockViewHolder(parent, R.layout.item_dashboard_ugc) {

    private val binding = ItemDashboardUgcBinding.bind(itemView)
    /**
     * The apply block reads binding, so binding must stay declared above this property. Property
     * initializers run in order, so binding is not yet assigned if this runs first.
     */
    private val adapter: BaseUGCAdapter =
        BelvirexBaseApplication.instance.ugcFeature.getUGCAdapter(glideManager, listener).apply {
            binding.viewAll.setSafeOnClickListener { listener.onViewAllClicked() }
            binding.ugcRecyclerView.adapter = this
            binding.ugcRecyclerView.layoutManager =
                LinearLayoutManager(binding.ugcRecyclerView.context, RecyclerView.HORIZONTAL, false)
        }

    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.ShoppableInstagramBlock) return

        val hasItems = block.ugcImages.isNotEmpty()
        // For example, three images become four items: three UGCItem.Model entries followed by
        // UGCItem.ViewAll. No images give an empty list with no ViewAll.
        val items = if (hasItems) {
            block.ugcImages
                .map<UGCImage, UGCItem> { UGCItem.Model(it) }
                .toMutableList()
                .apply { this.add(UGCItem.ViewAll) }
        } else {
            mutableListOf<UGCItem>()
        }
        binding.collectionTitle.setVisible(hasItems)
        binding.viewAll.setVisible(hasItems)
        binding.ugcRecyclerView.setVisible(hasItems)
        // Called even when the list is empty, so the adapter gets an empty list rather than
        // keeping the previous block's items.
        adapter.submitList(items)
    }
}
