/*
 * Shows the contact list and lets the user pick contacts to receive a referral SMS, with
 * ContactListViewModel holding all state. onCreateView inflates the binding, registers LiveData
 * observers that redraw the progress bar, list and send button, passes the navigation argument to
 * the view model, and wires the send button to the view model. When the view model emits an SMS
 * Intent, the fragment launches it and reports success or failure back. Row selection events reach
 * the view model through this fragment's ContactListener methods.
 */
package co.belvirex.app.referral.contactsharing

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import co.belvirex.app.R
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.referral.data.models.Contact
import co.belvirex.app.referral.databinding.FragmentContactListBinding
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.LogHelper.TAG

internal class ContactListFragment : BaseFragmentBinding<FragmentContactListBinding>(), ContactListener {

    /**
     * Lazy, so the view model is looked up on first use in onCreateView, after the fragment is
     * attached; it is scoped to this fragment.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(ContactListViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        // The binding is assigned first because the observer handlers and the click wiring below
        // all read binding.
        _binding = FragmentContactListBinding.inflate(inflater, container, false)
        setupObservers()
        receiveReferralOffer()

        binding.contactListSend.setSafeOnClickListener {
            viewModel.startSmsQueue()
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        viewModel.onResume()
    }

    private fun setupObservers() {
        viewModel.run {
            // Each pair links a LiveData to its handler, with this fragment as the lifecycle
            // owner. The success dialog is the only one registered through the single-event
            // helper.
            setupObserver(this@ContactListFragment, loadingLiveData to ::loadingObserver)
            setupObserver(this@ContactListFragment, contactListLiveData to ::contactsObserver)
            setupObserver(this@ContactListFragment, selectedContactsLiveData to ::selectedContactsObserver)
            setupObserver(this@ContactListFragment, sendSmsLiveEvent to ::sendSmsObserver)
            setupObserver(this@ContactListFragment, errorMessageLiveData to ::contactSharingErrorObserver)
            setupSingleEventObserver(this@ContactListFragment,
                    showSuccessLiveEvent to ::contactSharingSuccessObserver)
        }
    }

    private fun loadingObserver(isVisible: Boolean) {
        binding.contactListProgressbar.setVisible(isVisible)
    }

    private fun contactsObserver(contacts: List<ContactListItem>) {
        // A new adapter is built for each emitted list. The fragment is passed in as its
        // ContactListener so that row checks reach onContactSelected and onContactDeselected.
        val adapter = ContactListAdapter(this)
        adapter.submitList(contacts)

        binding.contactListView.run {
            this.adapter = adapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
    }

    private fun selectedContactsObserver(selectedContactsList: Set<Contact>) {
        val contactCount = selectedContactsList.size
        // The count is used both to pick the plural form and as the format argument; for example,
        // 3 selected contacts give the plural form for 3 with 3 filled in.
        val buttonText = resources.getQuantityString(R.plurals.contact_sharing_contact_quantity, contactCount, contactCount)

        binding.contactListSend.run {
            // The button shows only when at least one contact is selected, so an empty set hides
            // it.
            setVisible(contactCount > 0)
            text = buttonText
        }
    }

    private fun sendSmsObserver(intent: Intent) {
        try {
            // startActivity throws ActivityNotFoundException when no app handles the intent, so
            // success is reported only after it returns.
            startActivity(intent)
            viewModel.onSmsLaunchSuccess()

        } catch (e: ActivityNotFoundException) {
            LogHelper.logError(TAG, "No SMS handling app found")

            // The toast is skipped when the fragment has no activity, but the failure below is
            // still reported.
            activity?.let {
                Toast.makeText(
                        it,
                        getString(R.string.contact_sharing_exception_opening_sms_app),
                        Toast.LENGTH_SHORT
                ).show()
            }

            viewModel.onSmsLaunchFailure()
        }
    }

    /**
     * The view model's message becomes the dialog body under a fixed title.
     */
    private fun contactSharingErrorObserver(message: String) {
        activity?.let {
            DialogHelper.showAlertDialog(
                    it,
                    getString(R.string.contact_sharing_exception_code_unavailable),
                    message
            )
        }
    }

    private fun contactSharingSuccessObserver() {
        activity?.let {
            DialogHelper.showAlertDialog(
                    it,
                    getString(R.string.contact_sharing_messages_sent_title),
                    getString(R.string.contact_sharing_messages_sent_body)
            )
        }
    }

    private fun receiveReferralOffer() {
        arguments?.let {
            // A bundle without the key gives a null offer. Missing arguments leave the view
            // model's offer unset and only log.
            val args = ContactListFragmentArgs.fromBundle(it)
            viewModel.referralOffer = args.referralOffer

        } ?: LogHelper.logDebug(TAG, "ContactListFragment did not receive traveler information: ReferralOffer")
    }

    override fun onContactSelected(contact: Contact) {
        viewModel.onContactSelected(contact)
    }

    override fun onContactDeselected(contact: Contact) {
        viewModel.onContactDeselected(contact)
    }
}
