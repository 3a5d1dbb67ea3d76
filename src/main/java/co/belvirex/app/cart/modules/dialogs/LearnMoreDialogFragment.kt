/*
 * Shows a dialog with an icon and a hero banner, both taken from the order protection data source,
 * and a button that closes it.
 */
package co.belvirex.app.cart.modules.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import co.belvirex.app.cart.data.remote.datasources.OrderProtectionDataSource
import co.belvirex.app.cart.databinding.FragmentLearnMoreDialogBinding
import co.belvirex.app.utils.extensions.setUrlWithOwner

/**
 * Route order protection's "learn more": the vendor's icon and hero banner from the store's settings.
 */
class LearnMoreDialogFragment : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no views once its
     * view is gone.
     */
    private var binding: FragmentLearnMoreDialogBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentLearnMoreDialogBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new data source is made each time the view is created, and the images load with this
        // fragment's context.
        val info = OrderProtectionDataSource().getLearnMoreDialogInfo()
        binding?.apply {
            imgIcon.setUrlWithOwner(requireContext(), info.icon)
            imgHeroBanner.setUrlWithOwner(requireContext(), info.heroBanner)
            btnClose.setOnClickListener { dismiss() }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
