/*
 * Shows an installment provider dialog built from the arguments bundle: `newInstance` packs the
 * message and image of an `InstallmentPaymentViewData` into it, and `onViewCreated` reads them
 * back. The logo is set only when an image resource was given, and the message is rendered as
 * HTML. Every other text comes from fixed string resources, and the close icon dismisses the
 * dialog. The view binding is held only between `onCreateView` and `onDestroyView`, so code that
 * uses it must run inside that window.
 */
package co.belvirex.app.productdetails.modules.installmentpayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment

import co.belvirex.app.R
import co.belvirex.app.productdetails.databinding.FragmentInstallmentPaymentDialogBinding
import co.belvirex.app.productdetails.utils.pokos.InstallmentPaymentViewData
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

/**
 * The installment provider's dialog, opened from the product page's installment block: the provider's logo and the
 * product's installment text, then how paying in installments works.
 */
class InstallmentPaymentDialogFragment : DialogFragment() {

    /**
     * Non-null only while the view exists; `onViewCreated` reaches the views through it, so they
     * are skipped if it is already cleared.
     */
    private var binding: FragmentInstallmentPaymentDialogBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentInstallmentPaymentDialogBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws IllegalStateException when the fragment was created without arguments, that is,
        // not through `newInstance`.
        val arguments = requireArguments()
        binding?.run {
            // `getInt` gives 0 for a missing key, and 0 is never a valid resource ID, so the image
            // view then keeps its layout default.
            arguments.getInt(ARG_IMAGE).takeIf { it != 0 }?.let { installmentPaymentLogoImageView.setImageResource(it) }
            // The message may carry HTML markup, which legacy mode turns into styled text; a null
            // message becomes an empty string before parsing.
            paymentTitleTextView.text = HtmlCompat.fromHtml(arguments.getString(ARG_MESSAGE).orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
            paymentDescriptionTextView.setText(R.string.product_details_installment_payment_description)
            choosePaymentTitleTextView.setText(R.string.product_details_installment_choose_title)
            choosePaymentDescriptionTextView.setText(R.string.product_details_installment_choose_description)
            howToPayTitleTextView.setText(R.string.product_details_installment_how_title)
            howToPayDescriptionTextView.setText(R.string.product_details_installment_how_description)
            whenToPayTitleTextView.setText(R.string.product_details_installment_when_title)
            whenToPayDescriptionTextView.setText(R.string.product_details_installment_when_description)
            closeDialogImageView.setSafeOnClickListener { dismiss() }
        }
    }

    override fun onDestroyView() {
        // Cleared before `super` so the fragment holds no reference to the destroyed view
        // hierarchy.
        binding = null
        super.onDestroyView()
    }

    companion object {
        const val TAG = "InstallmentPaymentDialogFragment"
        private const val ARG_MESSAGE = "message"
        private const val ARG_IMAGE = "image"

        fun newInstance(data: InstallmentPaymentViewData) = InstallmentPaymentDialogFragment().apply {
            arguments = bundleOf(ARG_MESSAGE to data.message, ARG_IMAGE to data.image)
        }
    }
}
