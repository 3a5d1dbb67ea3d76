/*
 * Loads the device contacts, keeps those with at least one phone number, and publishes them as a
 * list with a letter header before each run of names. It tracks which contacts the user selects
 * and then sends the referral message to them one at a time by SMS. startSmsQueue copies the
 * selection into messageQueue and emits an SMS intent for its head. The view then calls
 * onSmsLaunchSuccess to drop that head, or onSmsLaunchFailure to abandon the queue. Each later
 * onResume emits the next intent or, once the queue has drained, the success event.
 */
package co.belvirex.app.referral.contactsharing

import android.content.Intent
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import co.belvirex.app.R
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.referral.data.ContactsRepository
import co.belvirex.app.referral.data.ContactsRepositoryInterface
import co.belvirex.app.referral.data.models.Contact
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.datamodel.models.referral.ReferralOffer
import co.belvirex.utilities.LogHelperInterface

import kotlinx.coroutines.launch

class ContactListViewModel(private var logger: LogHelperInterface = LogHelper,
                           private val contactsRepository: ContactsRepositoryInterface = ContactsRepository(),
                           private val resourceRepository: ResourceRepositoryInterface = ResourceRepository) : BaseViewModel() {
    companion object {
        private const val SMS_DATA = "smsto:"
        private const val SMS_EXTRA_BODY = "sms_body"
    }

    /**
     * Tells a queue that emptied after sending apart from one that was never started, so onResume
     * fires the success event once per run and not on every resume.
     */
    private var hasSmsQueueStarted: Boolean = false

    var referralOffer: ReferralOffer? = null

    private var selectedContacts: MutableSet<Contact> = mutableSetOf()

    val contactListLiveData = MutableLiveData<List<ContactListItem>>()

    /**
     * Holds the same set instance that the select and deselect methods mutate, so each post
     * re-delivers that set with its current contents.
     */
    val selectedContactsLiveData = MutableLiveData(selectedContacts)

    val errorMessageLiveData = SingleLiveEvent<String>()

    val sendSmsLiveEvent = SingleLiveEvent<Intent>()

    val showSuccessLiveEvent = SingleLiveEvent<Unit>()

    private var messageQueue = mutableListOf<Contact>()

    init {
        showLoading()
        viewModelScope.launch {
            try {
                fetchContacts()
            } catch (authenticationException: Exception) {
                errorMessageLiveData.postValue(authenticationException.message)
            }
            hideLoading()
        }
    }

    @Throws(AsyncException.FetchFailedException::class)
    private suspend fun fetchContacts() {
        try {
            val contactsList = contactsRepository.fetchContacts()
                .filter {
                    isValidContact(it)
                }
            contactListLiveData.postValue(contactsList.buildContactList())
        } catch (exception: Exception) {
            logger.logError(with(LogHelper) { this@ContactListViewModel.TAG }, exception.message, exception)
            throw AsyncException.FetchFailedException(resourceRepository.getString(R.string.contact_sharing_exception_fetch_contacts))
        }
    }

    private fun isValidContact(contact: Contact): Boolean {
        return contact.phoneNumbers.isNotEmpty()
    }

    // Inserts a header item whenever the first character of the contact name changes
    private fun List<Contact>.buildContactList(): List<ContactListItem> {
        val list = mutableListOf<ContactListItem>()
        var previousFirstChar: String? = null

        // Headers follow the repository's order and compare the first character exactly. For
        // example, "Ann", "Amy", "Bob" becomes Header A, Ann, Amy, Header B, Bob, while "alex"
        // after "Amy" would start a new header "a".
        forEach { contact ->
            val currentFirstChar = contact.name.first().toString()

            val listItem = if (previousFirstChar != null && currentFirstChar == previousFirstChar) {
                ContactListItem.ContactItem(contact)
            } else {
                previousFirstChar = currentFirstChar

                list.add(ContactListItem.HeaderItem(currentFirstChar))
                ContactListItem.ContactItem(contact)
            }

            list.add(listItem)
        }

        return list
    }

    fun onContactSelected(contact: Contact) {
        selectedContacts.add(contact)
        selectedContactsLiveData.postValue(selectedContacts)
    }

    fun onContactDeselected(contact: Contact) {
        selectedContacts.remove(contact)
        selectedContactsLiveData.postValue(selectedContacts)
    }

    fun onResume() {
        // Relies on onSmsLaunchSuccess having removed the contact just sent; otherwise the same
        // contact's intent is emitted again.
        if (messageQueue.isNotEmpty()) {
            val contact = messageQueue.first()

            createSmsIntent(contact)
        } else if (messageQueue.isEmpty() && hasSmsQueueStarted) {
            hasSmsQueueStarted = false
            showSuccessLiveEvent.postCall()
        }
    }

    fun startSmsQueue() {
        hasSmsQueueStarted = true

        selectedContacts.forEach { messageQueue.add(it) }

        val contact = messageQueue.first()

        createSmsIntent(contact)
    }

    private fun createSmsIntent(contact: Contact) {
        val shareMessage = referralOffer?.offerDetails?.shareMessage
        // The body is the offer's share message, a space, then the referral link.
        val message = "$shareMessage ${referralOffer?.referralLink}"
        // Only the first phone number is used; isValidContact keeps contacts with no numbers out
        // of the list.
        val smsTo = "$SMS_DATA${contact.phoneNumbers.first()}"

        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse(smsTo)
            putExtra(SMS_EXTRA_BODY, message)
        }

        sendSmsLiveEvent.postValue(intent)
    }

    fun onSmsLaunchSuccess() {
        // Drops the head, which is the contact whose intent was just launched.
        messageQueue.removeAt(0)
    }

    fun onSmsLaunchFailure() {
        // Resetting the flag keeps the next onResume from reporting success after a failed launch.
        hasSmsQueueStarted = false
        messageQueue.clear()
    }
}
