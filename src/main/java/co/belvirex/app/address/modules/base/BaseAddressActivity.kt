/*
 * Base screen for entering an address: a subclass supplies the view model and can set the toolbar
 * title through setupToolbar, and this class wires the form. onCreate inflates the layout, parses
 * the country list from a raw JSON resource, and registers every LiveData observer and the field
 * behaviour. Only then does it call viewModel.init with the countries. Observers copy view-model
 * data into the fields, while saving reads every field back into saveAddressClicked, and success
 * closes the screen with RESULT_OK.
 */
package co.belvirex.app.address.modules.base

import android.os.Bundle
import androidx.annotation.StringRes
import co.belvirex.app.address.R
import co.belvirex.app.address.databinding.ActivityAddressBinding
import co.belvirex.app.address.models.Address
import co.belvirex.app.address.models.googleplace.autocomplete.GooglePlace
import co.belvirex.app.address.modules.provinces.ProvincesDialogFragment
import co.belvirex.app.address.utils.adapters.GoogleAutoCompleteAdapter
import co.belvirex.app.address.utils.datasources.telephony.TelephonyDataSource
import co.belvirex.app.address.utils.enums.ShippingFieldType
import co.belvirex.app.address.utils.listeners.ProvincePickerListener
import co.belvirex.app.address.utils.pokos.CountryItem
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commondomain.commerce.BelvirexAddress
import co.belvirex.commondomain.commerce.BelvirexCustomer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The address form: full name, email, phone, street (with Places suggestions), unit, city, province (picked from the
 * country's list), zip and country (the fields a country has come from `raw/countries`). Saving validates the form
 * and hands the address to the screen's view model.
 */
abstract class BaseAddressActivity : BaseModalActivity(), ProvincePickerListener {

    /**
     * Read during onCreate, so a subclass must be able to provide it by the time super.onCreate
     * runs.
     */
    abstract val viewModel: BaseAddressViewModel

    protected lateinit var binding: ActivityAddressBinding

    /**
     * Set in onCreate from the raw resource; reading it earlier throws.
     */
    private lateinit var countries: List<CountryItem>

    /**
     * Created on first use, when the street field is given its autocomplete.
     */
    private val placesAdapter by lazy { GoogleAutoCompleteAdapter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // use closes the reader after parsing; the TypeToken carries the List<CountryItem> element
        // type so Gson builds CountryItem objects.
        countries = resources.openRawResource(R.raw.countries).bufferedReader().use {
            Gson().fromJson(it, object : TypeToken<List<CountryItem>>() {}.type)
        }
        binding.emailShippingField.setVisible(viewModel.checkEmailField)
        setupObservers()
        setupAddressFieldsFocus()
        // Called after the observers are registered, with the parsed countries and the
        // TelephonyDataSource object.
        viewModel.init(countries, TelephonyDataSource)
        binding.saveAddressButton.setSafeOnClickListener { saveClicked() }
    }

    protected fun setupToolbar(@StringRes titleRes: Int) {
        setupModalToolbar(binding.toolbar, titleRes)
    }

    open fun setupObservers() = with(viewModel) {
        setupObserver(loadingLiveData to ::loadingObserver)
        setupObserver(errorLiveEvent to ::errorObserver)
        setupObserver(userErrorLiveEvent to ::userErrorObserver)
        setupSingleEventObserver(successLiveEvent to ::successObserver)
        setupObserver(selectedCountryLiveData to ::countryObserver)
        setupObserver(selectedProvinceLiveData to ::provinceObserver)
        setupObserver(provincesOptionsLiveData to ::provincesObserver)
        setupObserver(showPhoneFieldLiveData to binding.phoneShippingField::setVisible)
        setupObserver(autoCompletePlacesLiveData to ::placesObserver)
        setupObserver(autoCompleteAddressLiveData to ::placeAddressObserver)
        setupObserver(customerLiveData to ::customerObserver)
        setupObserver(addressLiveData to ::addressObserver)
    }

    /** The province and country fields open pickers; the street field suggests places. */
    open fun setupAddressFieldsFocus() = with(binding) {
        stateShippingField.setupFocus(false)
        // The view model decides what follows: a non-empty provincesOptionsLiveData opens
        // ProvincesDialogFragment, and a pick reaching onProvinceSelected goes back to the view
        // model.
        stateShippingField.setSafeOnClickListener { viewModel.onStateShippingFieldClicked() }
        countryShippingField.setupFocus(false)
        countryShippingField.setSafeOnClickListener {
            // selectedIndex is -1 when no country is selected or the selection is not in the
            // parsed list; only the picked country's code is sent on.
            DialogHelper.showListPickerDialog(
                context = this@BaseAddressActivity,
                titleRes = R.string.address_country,
                list = countries,
                selectedIndex = countries.indexOf(viewModel.selectedCountryLiveData.value),
                itemDescriptionRetriever = { it.name },
                onItemSelected = { viewModel.countrySelected(it.countryCode) }
            )
        }
        // A tapped suggestion goes to onGooglePlaceClicked; addresses posted on
        // autoCompleteAddressLiveData fill the fields through placeAddressObserver.
        streetShippingField.setupAutoComplete(placesAdapter) { place: GooglePlace -> viewModel.onGooglePlaceClicked(place) }
        // Every street edit is reported; suggestions posted on autoCompletePlacesLiveData reach
        // the adapter through placesObserver.
        streetShippingField.afterTextChanged { viewModel.onStreetAddressChanged(it) }
    }

    override fun onProvinceSelected(province: String?) {
        province?.let(viewModel::onProvinceSelected)
    }

    private fun saveClicked() = with(binding) {
        // With no country selected, empty strings are sent as the code and the name.
        val country = viewModel.selectedCountryLiveData.value
        viewModel.saveAddressClicked(
            email = emailShippingField.text, phone = phoneShippingField.text, fullName = fullNameShippingField.text,
            street = streetShippingField.text, unit = unitShippingField.text, city = cityShippingField.text,
            zipCode = zipCodeShippingField.text, state = stateShippingField.text,
            countryCode = country?.countryCode.orEmpty(), countryName = country?.name.orEmpty()
        )
    }

    private fun loadingObserver(isLoading: Boolean) {
        // Disabling the button while loading keeps a second save from starting until the first one
        // settles.
        binding.saveAddressButton.isEnabled = !isLoading
    }

    private fun errorObserver(@StringRes messageRes: Int) {
        DialogHelper.showErrorDialog(this, messageRes)
    }

    private fun userErrorObserver(message: String) {
        DialogHelper.showErrorDialog(this, message)
    }

    private fun successObserver() {
        // The result is set before finish so the calling screen receives RESULT_OK.
        setResult(RESULT_OK)
        finish()
    }

    private fun provinceObserver(province: String) {
        binding.stateShippingField.text = province
    }

    private fun placesObserver(places: List<GooglePlace>) {
        // The adapter gets a copy, so later changes to the posted list do not reach it.
        placesAdapter.googlePlaces = ArrayList(places)
    }

    private fun countryObserver(country: CountryItem) = with(binding) {
        // The province is cleared only when a different country replaces one already shown;
        // filling an empty field or reselecting the same country keeps it.
        if (countryShippingField.text.isNotEmpty() && countryShippingField.text != country.name) stateShippingField.text = ""
        countryShippingField.text = country.name
        // Each field is reconfigured for its ShippingFieldType from the new country's field list.
        streetShippingField.update(country.fields, ShippingFieldType.FIRST_ADDRESS)
        unitShippingField.update(country.fields, ShippingFieldType.SECOND_ADDRESS)
        cityShippingField.update(country.fields, ShippingFieldType.CITY)
        stateShippingField.update(country.fields, ShippingFieldType.PROVINCE)
        zipCodeShippingField.update(country.fields, ShippingFieldType.ZIP)
    }

    private fun provincesObserver(provinces: List<String>) {
        // An empty list opens no dialog.
        if (provinces.isNotEmpty()) {
            ProvincesDialogFragment.newInstance(provinces).show(supportFragmentManager, ProvincesDialogFragment.TAG)
        }
    }

    private fun placeAddressObserver(address: Address) {
        with(binding) {
            // Only non-null parts overwrite, so any part the place lacks keeps what the user
            // typed.
            address.street?.let { streetShippingField.text = it }
            address.city?.let { cityShippingField.text = it }
            address.zip?.let { zipCodeShippingField.text = it }
            address.state?.let { stateShippingField.text = it }
        }
    }

    private fun customerObserver(customer: BelvirexCustomer) = with(binding) {
        // Customer data fills only a blank name or email, leaving typed input alone; a null first
        // or last name is left out of the join.
        if (fullNameShippingField.text.isBlank()) {
            fullNameShippingField.text = listOfNotNull(customer.firstName, customer.lastName).joinToString(" ")
        }
        if (emailShippingField.text.isBlank()) emailShippingField.text = customer.email.orEmpty()
    }

    private fun addressObserver(address: BelvirexAddress?) = with(binding) {
        address ?: return@with
        // A saved address overwrites the fields whether they are blank or not. Null optional parts
        // become empty text, except a null email, which keeps the current email.
        fullNameShippingField.text = listOfNotNull(address.firstName, address.lastName).joinToString(" ")
        address.email?.let { emailShippingField.text = it }
        phoneShippingField.text = address.phone.orEmpty()
        streetShippingField.text = address.address
        unitShippingField.text = address.address2.orEmpty()
        cityShippingField.text = address.city.orEmpty()
        stateShippingField.text = address.province.orEmpty()
        zipCodeShippingField.text = address.zip.orEmpty()
    }
}
