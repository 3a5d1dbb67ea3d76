/*
 * Shows the SMS opt-in screen by observing SmsOptInViewModel for loading, details, errors and
 * send-SMS intents, and filling the views from the AttentiveIntegration it receives. Choosing a
 * country rebuilds the terms text with tappable links and rebinds the sign-up button to that
 * country's number and message. The first country is chosen automatically and others through
 * SmsCountryAdapter rows. Sign-up, close and "country not listed" each write a preference before
 * leaving, either by navigating back, by opening the unsupported-country screen, or by finishing
 * the activity with a result.
 */
package co.belvirex.app.smsoptin.smsoptin

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import co.belvirex.app.R
import co.belvirex.app.models.settings.integrations.attentive.AttentiveIntegration
import co.belvirex.app.models.settings.integrations.attentive.SupportedCountry
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.smsoptin.SmsOptInNavigator
import co.belvirex.app.smsoptin.SmsOptInViewModel
import co.belvirex.app.smsoptin.databinding.FragmentSmsOptinBinding
import co.belvirex.app.smsoptin.ui.models.SmsOptInApology
import co.belvirex.app.smsoptin.utils.adapters.SmsCountryAdapter
import co.belvirex.app.smsoptin.utils.listeners.OnCountryClickListener
import co.belvirex.app.utils.extensions.setImage
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.extensions.strings.underline
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.pokos.BelvirexError
import org.joda.time.LocalDateTime

class SmsOptInFragment : BaseFragmentBinding<FragmentSmsOptinBinding>(), OnCountryClickListener {

    /**
     * Scoped to this fragment, and created on first use in setupObservers.
     */
    private val smsOptInViewModel: SmsOptInViewModel by lazy { ViewModelProvider(this).get(SmsOptInViewModel::class.java) }
    /**
     * Passing the fragment as OnCountryClickListener routes row taps to onCountrySelected.
     */
    private val adapter = SmsCountryAdapter(this)
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSmsOptinBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered only after the view exists, because each one writes to binding.
        setupObservers()
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so it is detached before super
        // so the old RecyclerView can be released.
        binding.smsCountryRecyclerView.adapter = null
        super.onDestroyView()
    }

    private fun setupObservers() {
        setupObserver(smsOptInViewModel.loadingLiveData to ::loadingObserver)
        setupObserver(smsOptInViewModel.smsOptInLiveData to ::smsOptInInfoObserver)
        setupObserver(smsOptInViewModel.errorLiveData to ::smsOptInErrorObserver)
        setupObserver(smsOptInViewModel.sendSmsLiveEvent to ::sendSmsObserver)
    }

    private fun loadingObserver(isLoading: Boolean) {
        // The whole content container stays hidden while loading is true.
        binding.smsOptinContainer.setVisible(!isLoading)
    }

    private fun smsOptInInfoObserver(smsOptInDetails: AttentiveIntegration?) {
        configureUI(smsOptInDetails)
    }

    private fun smsOptInErrorObserver(error: BelvirexError) {
        baseActivity?.showErrorSnackbar(error)
    }

    private fun configureUI(smsOptInDetails: AttentiveIntegration?) {
        binding.apply {
            // Null details leave every view unfilled and no click listener attached.
            smsOptInDetails?.let {
                smsCountryRecyclerView.adapter = adapter
                adapter.countryDetails = it.supportedCountries
                // Auto-selects the first country so the terms text and sign-up action are ready;
                // an empty list leaves both unset.
                it.supportedCountries.firstOrNull()?.let { country ->
                    onCountrySelected(country)
                }
                smsOptinImage.setImage(
                        Glide.with(smsOptinImage),
                        smsOptInDetails.customImage,
                        placeholderDrawable = R.drawable.placeholder
                )
                smsOptinTitle.text = it.pageTitle
                smsOptinHeader.text = it.header
                smsOptinSubheader.text = it.subHeader
                smsOptinCountry.text = getString(R.string.smsoptin_selectcountry)
                smsOptinSignup.text = it.buttonCopy
                smsCountryNotlisted.text = getString(R.string.smsoptin_mycountry_notlisted).underline()
                smsOptinClose.setSafeOnClickListener {
                    // Stores the close moment as the Joda LocalDateTime ISO string, in local time
                    // with no zone.
                    preferencesHelper.setSmsOptInCloseDate(LocalDateTime().toString())
                    navigateBack()
                }

                smsCountryNotlisted.setSafeOnClickListener {
                    // Set before either branch, so "not listed" counts as already handled for
                    // opt-in.
                    preferencesHelper.setHasAlreadyOptedInToSMS(true)
                    // When unsupportedCountriesToggle is on, the user sees an in-app apology page
                    // built from the integration's apology texts and coupon code; otherwise the
                    // activity closes.
                    if (it.unsupportedCountriesToggle) {
                        smsOptInDetails.let {
                            val apology = SmsOptInApology(
                                    title = smsOptInDetails.pageTitle,
                                    imageUrl = smsOptInDetails.customImage,
                                    header = smsOptInDetails.apologyHeader,
                                    subHeader = smsOptInDetails.apologySubHeader,
                                    couponCode = smsOptInDetails.couponCode
                            )
                            SmsOptInNavigator.navigateToUnsupportedCountryFragment(findNavController(), apology)
                        }
                    } else {
                        val returnIntent = Intent()
                        // The message travels back as a result extra to the activity that started
                        // this one for a result.
                        returnIntent.putExtra("unsupported_country_message", getString(R.string.unsupported_country_message))
                        val activity = requireActivity()
                        activity.setResult(Activity.RESULT_OK, returnIntent)
                        activity.finish()
                    }
                }
            }
        }
    }

    private fun showUrlOnWeb(url: String) {
        WebViewNavigator.openWebViewActivity(
                requireContext(),
                url
        )
    }

    /**
     * Builds the description as termsCopy, a space, then link text whose annotated ranges open the
     * country's terms, privacy or contact URL in the in-app web view.
     */
    private fun setTermsAndPrivacyText(countryDetails: SupportedCountry) {
        val clickableSpanTermsText: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                countryDetails.termsUrl?.let { showUrlOnWeb(it) }
            }
        }
        val clickableSpanPrivacyText: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                countryDetails.privacyUrl?.let { showUrlOnWeb(it) }
            }
        }
        val clickableSpanContactUS: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                countryDetails.contactAddress?.let { showUrlOnWeb(it) }
            }
        }

        // With a contactAddress, the address is appended right after the contact-us string;
        // getText keeps the resources' annotation spans, and TextUtils.concat copies those spans
        // into the result.
        val linkText = countryDetails.contactAddress?.let {
            SpannableString(
                    TextUtils.concat(
                            this@SmsOptInFragment.getText(R.string.smsoptin_view_terms_and_privacy),
                            " ",
                            this@SmsOptInFragment.getText(R.string.smsoptin_contactus),
                            it
                    )
            )

        } ?: run {
            // Without a contactAddress, only the terms and privacy text is used, so no contact-us
            // annotation is expected.
            SpannableString(this@SmsOptInFragment.getText(R.string.smsoptin_view_terms_and_privacy))
        }

        // Attach the matching click handler to each "format" annotation in the link text
        val orgAnnotations = linkText.getSpans(0, linkText.length, Annotation::class.java)
        for (i in orgAnnotations) {
            if (i.key == "format") {
                // Values other than the three listed leave clickSpan null.
                var clickSpan: ClickableSpan? = null
                when(i.value){
                    "clickable_terms" -> clickSpan = clickableSpanTermsText
                    "clickable_privacy" -> clickSpan = clickableSpanPrivacyText
                    "clickable_contactus" -> clickSpan = clickableSpanContactUS
                }
                // The clickable span covers exactly the annotation's start and end, so only the
                // annotated words react to taps.
                linkText.setSpan(clickSpan, linkText.getSpanStart(i), linkText.getSpanEnd(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // The spans in linkText carry over through concat, while termsCopy stays plain text.
        val text = TextUtils.concat(countryDetails.termsCopy," ",linkText)
        binding.smsOptinDescription.setText(text, TextView.BufferType.SPANNABLE)
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
        binding.smsOptinDescription.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Called for the auto-selected first country and for each row tap, and each call replaces the
     * previous sign-up listener, so the button always uses the latest country.
     */
    override fun onCountrySelected(countryDetails: SupportedCountry) {
        binding.apply {
            setTermsAndPrivacyText(countryDetails)
            smsOptinSignup.setSafeOnClickListener {
                preferencesHelper.setHasAlreadyOptedInToSMS(true)
                // The view model receives the number and message as strings, and sendSmsObserver
                // launches whatever Intent sendSmsLiveEvent later emits.
                smsOptInViewModel.createSmsIntent(countryDetails.optInPhoneNumber.toString(), countryDetails.optInMessage.toString())
                // Navigation back happens right after the request, without waiting for the SMS
                // app.
                navigateBack()

            }
        }
    }


    private fun sendSmsObserver(intent: Intent) {
        try {
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // intent; that case is logged and shown as an error snackbar instead of crashing.
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogHelper.logError(LogHelper.getTAG(this), "No SMS handling app found")
            baseActivity?.showErrorSnackbar(BelvirexError(getString(R.string.smsoptin_message_access)))
        }
    }
}
