/*
 * Validates a shipping address form, resolves Google Places suggestions into address fields, and
 * hands the finished BelvirexAddress to a subclass through saveAddress. init stores the country
 * list, and that assignment selects an initial country whose fields then decide which inputs are
 * required and which province options are offered. Street text flows to place search, a picked
 * suggestion flows to geocoding, and the result is matched against the country list before being
 * posted for the form. Subclasses report the save outcome back through onUpdateAddressSuccess or
 * onError, which hide loading and emit one-shot events.
 */
package co.belvirex.app.address.modules.base

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.address.models.Address
import co.belvirex.app.address.models.googleplace.autocomplete.GooglePlace
import co.belvirex.app.address.utils.datasources.googleplaces.GooglePlacesDataSource
import co.belvirex.app.address.utils.datasources.googleplaces.GooglePlacesDataSourceInterface
import co.belvirex.app.address.utils.datasources.telephony.TelephonyDataSourceInterface
import co.belvirex.app.address.utils.enums.ShippingFieldType
import co.belvirex.app.address.utils.formatters.AddressFormatter
import co.belvirex.app.address.utils.pokos.AddressField
import co.belvirex.app.address.utils.pokos.CountryItem
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.commondomain.commerce.BelvirexAddress
import co.belvirex.commondomain.commerce.BelvirexCustomer
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.models.FullName
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.orFalse
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Base Address View model
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseAddressViewModel(private val googlePlacesDataSource: GooglePlacesDataSourceInterface = GooglePlacesDataSource,
                                    private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
                                    private val userRepository: UserRepositoryInterface = UserRepository,
                                    private val addressFormatter: AddressFormatter = AddressFormatter(),
                                    private val logger: LogHelperInterface = LogHelper): BaseViewModel() {

    /**
     * The pending place search, kept so that each new keystroke cancels it and older results
     * cannot overwrite newer ones.
     */
    private var autoCompleteRequest: CancellableRequest? = null
    /**
     * The pending geocode for a picked suggestion, cancelled when another suggestion is picked.
     */
    private var geocodeRequest: CancellableRequest? = null
    private var telephonyDataSource: TelephonyDataSourceInterface? = null

    /**
     * Carries string resource ids for validation, country lookup and generic save failures.
     */
    var errorLiveEvent: SingleLiveEvent<Int> = SingleLiveEvent()
    /**
     * Carries the message of a UserException verbatim, for errors the user can act on.
     */
    var userErrorLiveEvent: SingleLiveEvent<String> = SingleLiveEvent()
    var shippingErrorLiveEvent: SingleLiveEvent<Int> = SingleLiveEvent()
    var successLiveEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    val selectedProvinceLiveData = MutableLiveData<String>()
    var selectedCountryLiveData = MutableLiveData<CountryItem>()
    val provincesOptionsLiveData = MutableLiveData<List<String>>()
    var showPhoneFieldLiveData = MutableLiveData<Boolean>()
    var autoCompletePlacesLiveData: SingleLiveEvent<List<GooglePlace>> = SingleLiveEvent()
    var autoCompleteAddressLiveData: SingleLiveEvent<Address> = SingleLiveEvent()
    val customerLiveData = MutableLiveData<BelvirexCustomer>()

    abstract fun saveAddress(address: BelvirexAddress)


    /**
     * The setter has a side effect: every assignment picks an initial country and replaces
     * countryFields, so addressLiveData should already hold any existing address when init runs.
     */
    private var countriesFields: List<CountryItem> = listOf()
        set(value) {
            field = value
            updateSelectedCountry(getInitialCountryItem())
        }

    /**
     * Fields of the selected country; isFieldEmpty and the province list read only this, so it
     * decides which inputs are mandatory.
     */
    private var countryFields: List<AddressField> = listOf()

    /**
     * Subclasses may override this with the address being edited; getInitialCountryItem reads its
     * current value.
     */
    open val addressLiveData: LiveData<out BelvirexAddress?> = MutableLiveData()

    /**
     * When false, email is neither validated nor included in the saved address.
     */
    var checkEmailField: Boolean = true

    /**
     * Initial viewModel setup
     */
    fun init(countriesFields: List<CountryItem>, telephonyDataSource: TelephonyDataSourceInterface) {
        this.countriesFields = countriesFields
        this.telephonyDataSource = telephonyDataSource
        // A missing theme configuration counts as not required, which hides the phone field and
        // skips phone validation.
        val isPhoneNumberRequired = BelvirexConfiguration.themeOptions?.isPhoneNumberRequired().orFalse()
        showPhoneFieldLiveData.postValue(isPhoneNumberRequired)
    }

    /**
     * Once the user click on the state field, we get the provinces names to be able to select it.
     */
    fun onStateShippingFieldClicked() {
        // Options with a null or empty code are dropped, so an entry such as a placeholder label
        // with code "" never appears; a country without a PROVINCE field yields an empty list.
        val provincesOptions = countryFields.find { it.type == ShippingFieldType.PROVINCE }?.options
                ?.mapNotNull { if (it.code.isNullOrEmpty().not()) it.label else null } ?: listOf()
        provincesOptionsLiveData.postValue(provincesOptions)
    }

    /**
     * Invoked once the user has selected a province in the dropdown menu
     */
    fun onProvinceSelected(province: String) {
        selectedProvinceLiveData.postValue(province)
    }

    /**
     * Invoked once the user has selected a country in the dropdown menu
     */
    fun countrySelected(code: String) {
        // An unknown code leaves the current country and its fields unchanged.
        val selectedCountry = countriesFields.find { it.countryCode == code }
        if (selectedCountry != null) {
            updateSelectedCountry(selectedCountry)
        } else {
            errorLiveEvent.postValue(R.string.address_error_country_unknown)
        }
    }

    /**
     * Invoked once the user clicks to save the address
     */
    fun saveAddressClicked(email: String, phone: String, fullName: String,
                           street: String, unit: String, city: String,
                           zipCode: String, state: String, countryCode: String, countryName: String) {
        // Spaces are stripped only for the emptiness check; the saved phone keeps the text as
        // typed.
        val phoneNumber = phone.replace(" ", "")
        val name = FullName(fullName)

        // Holds the first failing check's error resource, or null; checks run in order, so for a
        // blank email with a blank name only the email error is shown.
        val address = when {
            isEmailEmpty(email) -> {
                R.string.common_error_empty_email
            }
            isEmailValid(email).not() -> {
                R.string.common_error_invalid_email
            }
            isPhoneEmpty(phoneNumber) -> {
                R.string.address_error_phone
            }
            isFullNameEmpty(fullName) -> {
                R.string.address_error_empty_full_name
            }
            name.hasLastName.not() -> {
                R.string.address_error_full_name
            }
            // Address fields count as required only when the selected country defines that field
            // type.
            isFieldEmpty(ShippingFieldType.FIRST_ADDRESS, street) -> {
                R.string.address_error_empty_address
            }
            isFieldEmpty(ShippingFieldType.CITY, city) -> {
                R.string.address_error_empty_city
            }
            isFieldEmpty(ShippingFieldType.ZIP, zipCode) -> {
                R.string.address_error_empty_zip
            }
            isFieldEmpty(ShippingFieldType.PROVINCE, state) -> {
                R.string.address_error_empty_state
            }
            else -> {
                null
            }
        }

        when {
            address != null -> {
                errorLiveEvent.postValue(address)
            }
            else -> {
                val firstName = name.firstName
                val lastName = name.lastName
                // Phone and email are sent only when their fields are active, otherwise null.
                val phoneToSend = if (showPhoneFieldLiveData.value == true) phone else null
                val emailToSend = if (checkEmailField) email else null
                val addressObject = BelvirexAddress(
                        firstName = firstName,
                        lastName = lastName,
                        userEmail = emailToSend,
                        address = street,
                        address2 = unit,
                        city = city,
                        province = state,
                        country = countryName,
                        countryCode = countryCode,
                        zip = zipCode,
                        phone = phoneToSend
                )
                // Runs whenever text was entered, even when checkEmailField is false.
                if (email.isNotBlank()) {
                    analyticsHelper.logUserEnteredEmailAddress(email)
                }
                saveAddress(addressObject)
            }
        }
    }

    /**
     * Invoked once the user changes the streetAddress field in order to invoke Google Places
     */
    fun onStreetAddressChanged(streetAddress: String) {
        // With Places disabled, typing triggers no requests and suggestions are never posted.
        if (googlePlacesDataSource.isEnabled.not()) return
        autoCompleteRequest?.cancel()
        autoCompleteRequest = googlePlacesDataSource.searchPlaces(streetAddress,
                { places -> autoCompletePlacesLiveData.postValue(places) },
                { _ -> autoCompletePlacesLiveData.postValue(listOf()) })
    }

    /**
     * Invoked once the user clicks on one of the items in the Google Places list
     */
    fun onGooglePlaceClicked(googlePlace: GooglePlace) {
        if (googlePlacesDataSource.isEnabled.not()) return
        // The suggestion's description text is what gets geocoded.
        val googlePlaceId = googlePlace.description
        geocodeRequest?.cancel()
        showLoading()
        // Loading is hidden on success and failure alike; a null address leaves the form
        // untouched.
        geocodeRequest = googlePlacesDataSource.geocode(googlePlaceId,
                { address ->
                    hideLoading()
                    if (address != null) {
                        setAutoCompleteAddress(address)
                    }
                },
                { _ -> hideLoading() })
    }

    /**
     * Loads the signed-in customer in viewModelScope; with no customer, customerLiveData keeps its
     * previous value.
     */
    fun checkForAuthenticatedUser() {
        viewModelScope.launch {
            val customer = userRepository.getUser()

            if (customer != null) {
                customerLiveData.postValue(customer)
            }
        }
    }

    /**
     * Invoked once the address has been added successfully
     */
    protected fun onUpdateAddressSuccess() {
        hideLoading()
        // call emits on the success event without a payload.
        successLiveEvent.call()
    }

    /**
     * Invoked once there has been an error while adding the address
     */
    protected fun onError(exception: Exception) {
        hideLoading()
        if (exception is UserException) {
            userErrorLiveEvent.postValue(exception.message)
        } else {
            // Only unexpected errors are logged; the user sees a generic save-failed message.
            logger.logError(with(LogHelper) { this@BaseAddressViewModel.TAG }, "Error saving address", exception)
            errorLiveEvent.postValue(R.string.address_error_update_address)
        }
    }

    /**
     * Apply the address resolved from the selected Google Place
     */
    private fun setAutoCompleteAddress(address: Address) {

        // Switches the form to the geocoded address's country when it is in the supported list, so
        // required fields follow it.
        val selectedCountryItem = countriesFields.find { countryItem -> countryItem.countryCode == address.country }

        selectedCountryItem?.let {
            this.countryFields = it.fields

            updateSelectedCountry(it)
        }

        // Normalizes the country to a supported code; a code outside the list becomes null.
        address.country = countriesFields.find { countryItem ->
            countryItem.countryCode == address.country
        }?.countryCode

        // The State of Mexico is stored under the shorter name
        if (address.state == "Estado de México" && address.country == "MX") {
            address.state = "México"
        }

        // Match state option fields for selected country
        val updatedAddress = addressFormatter.provinceCityFormatter(address, countriesFields)

        // setValue, unlike the postValue calls elsewhere, delivers at once and must run on the
        // main thread.
        autoCompleteAddressLiveData.value = updatedAddress

    }

    private fun updateSelectedCountry(country: CountryItem) {
        this.countryFields = country.fields

        // Posted, so observers see the new country later, while countryFields changes at once.
        selectedCountryLiveData.postValue(country)
    }

    /**
     * Get the country of the input address; if there is none we use the current locale,
     * and as a last fallback the US
     */
    private fun getInitialCountryItem(): CountryItem {
        // Tries the edited address's country, then the device locale, then US; for example no
        // address, locale "CA" and no CA entry resolves to US. first throws if US is also absent.
        val addressCountryCode = addressLiveData.value?.safeCountryCode()
        val defaultCountryCode = Locale.getDefault().country
        return countriesFields.find { it.countryCode == addressCountryCode }
                ?: countriesFields.find { it.countryCode == defaultCountryCode }
                ?: countriesFields.first { it.countryCode == "US" }
    }

    private fun isEmailEmpty(email: String): Boolean {
        // Blank counts as empty only when email checking is on.
        return checkEmailField && email.isBlank()
    }

    private fun isEmailValid(email: String): Boolean {
        // Reports valid whenever email checking is off, so no format error is raised then.
        return checkEmailField.not() || Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun isPhoneEmpty(phone: String): Boolean {
        // Uses the last value set on showPhoneFieldLiveData; before that value is delivered, phone
        // is treated as optional.
        return showPhoneFieldLiveData.value == true && phone.isBlank()
    }

    private fun isFullNameEmpty(fullName: String): Boolean {
        return fullName.isBlank()
    }

    private fun hasLastName(names: List<String>): Boolean {
        return names.size > 1
    }

    private fun isFieldEmpty(type: ShippingFieldType, field: String): Boolean {
        // A field type the country does not define is never reported empty, for instance a blank
        // zip for a country without a ZIP field.
        val hasField = countryFields.find { it.type == type } != null
        return hasField && field.isBlank()
    }

}
