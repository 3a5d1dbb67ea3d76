/*
 * Callback for a tapped country row, receiving that row's SupportedCountry.
 */
package co.belvirex.app.smsoptin.utils.listeners

import co.belvirex.app.models.settings.integrations.attentive.SupportedCountry

interface OnCountryClickListener {
    fun onCountrySelected(countryDetails: SupportedCountry)
}
