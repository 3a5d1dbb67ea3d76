/*
 * Bottom sheet with a caller-supplied title and accept and decline buttons. newInstance stores the
 * title in the fragment arguments under "title", which onViewCreated reads back into the title
 * view. Either button dismisses the sheet and posts a fragment result under
 * "push_engagement_request" carrying the boolean "push_engagement_accepted", true for accept and
 * false for decline, so the listener registered for that key learns the choice.
 */
package co.belvirex.app.utils.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import co.belvirex.app.databinding.SheetPushEngagementBinding
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonui.base.BaseBottomSheetDialogFragment

class PushEngagementDialog : BaseBottomSheetDialogFragment<SheetPushEngagementBinding>() {

    companion object {
        fun newInstance(titleText: String): PushEngagementDialog {
            val fragment = PushEngagementDialog()
            val bundle = Bundle()
            bundle.putString("title", titleText)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // _binding is the base class's backing field; attachToRoot is false because the fragment
        // returns the root for attaching rather than adding it to container itself.
        _binding = SheetPushEngagementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // Without a "title" argument the text is set to null and the view shows no title.
            pushEngagementTitle.text = arguments?.getString("title")
            pushEngagementAccept.setSafeOnClickListener {
                dismiss()
                // In this class only these two clicks post a result.
                setFragmentResult("push_engagement_request", bundleOf("push_engagement_accepted" to true))
            }
            pushEngagementDecline.setSafeOnClickListener {
                dismiss()
                setFragmentResult("push_engagement_request", bundleOf("push_engagement_accepted" to false))
            }
        }
    }
}
