/*
 * Shows the apology screen reached from SMS opt-in. It reads the SmsOptInApology navigation
 * argument, hands it to a view model and fills the views when the view model's LiveData emits.
 * onCreateView inflates the binding, wires the close, shop and copy actions, initialises the view
 * model and then subscribes, so every UI update goes through apologyObserver.
 */
package co.belvirex.app.smsoptin.smsoptin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import co.belvirex.app.R
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.smsoptin.databinding.FragmentUnsupportedCountryBinding
import co.belvirex.app.smsoptin.ui.models.SmsOptInApology
import co.belvirex.app.utils.extensions.setImage
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonui.extensions.activity.showSuccessSnackbar

import com.bumptech.glide.Glide

import java.util.HashMap

class UnsupportedCountryFragment : BaseFragmentBinding<FragmentUnsupportedCountryBinding>() {

    /**
     * Created on first access and scoped to this fragment, so it survives configuration changes
     * and is shared by every call below.
     */
    private val viewModel by lazy { ViewModelProvider(this)[UnsupportedCountryViewModel::class.java] }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUnsupportedCountryBinding.inflate(inflater, container, false)

        setupViews()
        receiveSmsOptInApology()
        registerObservers()

        return binding.root
    }

    private fun setupViews() {
        binding.smsOptInClose.setSafeOnClickListener {
            findNavController().navigateUp()
        }

        binding.smsOptInStartShopping.setSafeOnClickListener {
            // Context is null once the fragment is detached, and the tap is then ignored. An empty
            // map is passed to the navigator.
            context?.let { context ->
                MainNavigator.openMainActivity(context, HashMap())
            }
        }

        binding.copyToClipboardView.setupClickListener {
            requireActivity().showSuccessSnackbar(R.string.smsoptin_coupon_copied)
        }
    }

    private fun receiveSmsOptInApology() {
        // With no arguments bundle, the view model's init is skipped.
        arguments?.let { args ->
            val safeArgs = UnsupportedCountryFragmentArgs.fromBundle(args)
            viewModel.init(safeArgs.smsOptInApology)
        }
    }

    private fun registerObservers() {
        setupObserver(
            viewModel.apologyLiveData to ::apologyObserver,
        )
    }

    private fun apologyObserver(apology: SmsOptInApology) {
        binding.apply {
            smsOptInTitle.text = apology.title
            smsOptInImage.setImage(Glide.with(smsOptInImage), apology.imageUrl, placeholderDrawable = R.drawable.placeholder)

            apologyHeader.text = apology.header
            apologySubheader.text = apology.subHeader
            // A null coupon code is shown as an empty label instead of throwing.
            copyToClipboardView.setTextToCopyLabel(apology.couponCode.orEmpty())
        }
    }
}
