/*
 * Shows the current referral offer's image and onboarding text and offers two actions: picking
 * recipients from the device contacts, or sending the offer through the system share sheet. Three
 * observers on an activity-scoped ReferralViewModel drive the screen. One hides the content while
 * loading, one stores each emitted offer in `offer` and rebinds the UI, and one shows errors as a
 * snackbar. Both actions first check sign-in. Signed-out users see an email-collection dialog
 * whose continue button runs the action only once an offer has been stored. The contacts path then
 * goes through the READ_CONTACTS permission check, and the permission result is handled using the
 * stored `offer`.
 */
package co.belvirex.app.referral.contactsharing

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import co.belvirex.app.R
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.referral.ReferralNavigator
import co.belvirex.app.referral.ReferralViewModel
import co.belvirex.app.referral.databinding.DialogContactSharingEmailBinding
import co.belvirex.app.referral.databinding.FragmentContactSharingBinding
import co.belvirex.app.utils.extensions.setImage
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.helpers.PermissionCheckerWrapper
import co.belvirex.commonandroid.sealeds.Permission
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.datamodel.models.referral.ReferralOffer
import com.bumptech.glide.Glide
import com.belvirex.tracker.events.AccountCreateSource

internal class ContactSharingFragment : BaseFragmentBinding<FragmentContactSharingBinding>() {

    /**
     * The provider is keyed on the activity, so this fragment gets the same ReferralViewModel
     * instance as anything else requesting it from that activity; lazy defers the lookup until
     * first use, when baseActivity is available.
     */
    private val viewModel by lazy {
        ViewModelProvider(baseActivity as AppCompatActivity).get(ReferralViewModel::class.java)
    }

    /**
     * Latest offer from the view model, null until the first emission; the permission callback and
     * the email dialog read it because they receive no offer argument.
     */
    private var offer: ReferralOffer? = null
    private var emailCollectionDialog: AlertDialog? = null

    /**
     * Registered as a field initializer because Activity Result launchers must be registered
     * before the fragment starts; the result reads the `offer` field, not the offer that was on
     * screen when the request began.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            navigateToContactListFragment(offer)
        } else {
            showRequestRationaleDialog(offer)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentContactSharingBinding.inflate(inflater, container, false)
        // Called after _binding is set, since every observer writes to binding views.
        setupObservers()

        return binding.root
    }

    private fun setupObservers() {
        setupObserver(this, viewModel.loadingLiveData to ::loadingObserver)
        setupObserver(this, viewModel.referralOfferLiveData to ::referralOfferObserver)
        setupObserver(this, viewModel.errorLiveData to ::contactSharingErrorObserver)
    }

    private fun loadingObserver(isLoading: Boolean) {
        binding.contactSharingContainer.setVisible(!isLoading)
    }

    private fun referralOfferObserver(referralOffer: ReferralOffer?) {
        offer = referralOffer
        configureUI(referralOffer)
    }

    private fun contactSharingErrorObserver(belvirexError: BelvirexError) {
        baseActivity?.showErrorSnackbar(belvirexError)
    }

    /**
     * Click listeners are replaced on each emission so they capture the newest offer.
     */
    private fun configureUI(referralOffer: ReferralOffer?){
        val offerDetails = referralOffer?.offerDetails

        binding.contactSharingImage.setImage(
            Glide.with(binding.contactSharingImage),
            offerDetails?.customImage,
            placeholderDrawable = R.drawable.placeholder_referral
        )
        binding.contactSharingDescription.text = offerDetails?.onboardingText
        binding.contactSharingContacts.setSafeOnClickListener {
            shareToContacts(referralOffer)
        }
        binding.contactSharingInvite.setSafeOnClickListener {
            shareInvite(referralOffer)
        }
    }

    /**
     * Decision order for signed-in users: already granted goes straight to the contact list;
     * previously denied (rationale wanted) shows the explanation dialog; otherwise the system
     * permission prompt is launched.
     */
    private fun shareToContacts(referralOffer: ReferralOffer?) {
        val permissionCheckerWrapper = PermissionCheckerWrapper(requireActivity())

        if (viewModel.isUserSignedIn()) {
            if (permissionCheckerWrapper.isPermissionAllowed(Permission.ReadContacts)) {
                navigateToContactListFragment(referralOffer)
            } else {
                val shouldAskRationale = permissionCheckerWrapper.shouldAskRationale(Permission.ReadContacts)
                if (shouldAskRationale) {
                    showRequestRationaleDialog(referralOffer)
                } else {
                    requestPermissionLauncher.launch(Permission.ReadContacts.type)
                }
            }
        } else {
            // Signed-out users skip the granted check; after continuing in the dialog the request
            // is launched, and an already granted permission reports granted to the callback,
            // which navigates.
            showCollectEmailDialog {
                requestPermissionLauncher.launch(Permission.ReadContacts.type)
            }
        }
    }

    private fun shareInvite(referralOffer: ReferralOffer?) {
        if (viewModel.isUserSignedIn()) {
            // Signed-in users are started for result with request code 44, while signed-out users
            // get a plain start with no result.
            baseActivity?.startActivityForResult(shareIntent(referralOffer), 44)
        } else {
            showCollectEmailDialog {
                baseActivity?.startActivity(shareIntent(it))
            }
        }
    }

    private fun shareIntent(referralOffer: ReferralOffer?): Intent {
        val offer = referralOffer?.offerDetails
        // A null link becomes empty, so with shareMessage "Get 10% off" and link "L" the text is
        // "Get 10% off L", and with no link it is "Get 10% off " with a trailing space.
        val shareMessage = "${offer?.shareMessage} ${referralOffer?.referralLink.orEmpty()}"
        return Intent().run {
            action = Intent.ACTION_SEND
            type = INTENT_TYPE
            putExtra(Intent.EXTRA_TITLE, offer?.shareIntent)
            putExtra(Intent.EXTRA_TEXT, shareMessage)

            // run returns the chooser wrapping the ACTION_SEND intent, so callers always launch
            // the chooser; the null title leaves the chooser untitled.
            Intent.createChooser(this, null)
        }
    }

    private fun navigateToContactListFragment(referralOffer: ReferralOffer?) {
        ReferralNavigator.navigateToContactListFragment(findNavController(), referralOffer)
    }

    private fun showCollectEmailDialog(onContinueClicked: (ReferralOffer) -> Unit) {
        baseActivity?.let { activity ->
            val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
            val dialogBinding = DialogContactSharingEmailBinding.inflate(activity.layoutInflater)

            builder.setView(dialogBinding.root)

            dialogBinding.contactSharingDialogSendEmailButton.setSafeOnClickListener {
                // The continue callback runs only when an offer has already been stored; the
                // dialog is dismissed either way.
                offer?.let(onContinueClicked)
                emailCollectionDialog?.dismiss()
            }
            dialogBinding.contactSharingDialogClose.setSafeOnClickListener {
                emailCollectionDialog?.dismiss()
            }
            dialogBinding.contactSharingDialogSignInButton.setSafeOnClickListener {
                UserAuthenticationNavigator.openLoginForResult(
                    requireActivity(),
                    44,
                    AccountCreateSource.contact_sharing_page
                )
                emailCollectionDialog?.dismiss()
            }
            builder.setCancelable(true)
            builder.create()
            // Kept so the dialog's buttons can dismiss it and onDestroyView can release it.
            emailCollectionDialog = builder.show()
        }
    }

    private fun showRequestRationaleDialog(referralOffer: ReferralOffer?) {
        baseActivity?.let { activity ->
            val positiveButton = getString(R.string.contact_sharing_cta_contacts)

            // The positive button re-launches the permission request, and the negative one falls
            // back to the share-sheet invite for the same offer.
            DialogHelper.showAlertDialog(
                activity,
                positiveButton,
                getString(R.string.contact_sharing_permission_denied),
                null,
                android.R.string.cancel,
                {
                    requestPermissionLauncher.launch(Permission.ReadContacts.type)
                }, {
                    shareInvite(referralOffer)
                }
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the dialog reference together with the view.
        emailCollectionDialog = null
    }

    private companion object {
        const val INTENT_TYPE ="text/plain"
    }
}
