/*
 * Supplies an SMS opt-in provider's frequency and its Attentive integration details, either of
 * which may be absent.
 */
package co.belvirex.app.smsoptin.data

import co.belvirex.app.models.settings.integrations.attentive.AttentiveIntegration

/**
 * An SMS opt-in provider.
 */
interface SmsOptInDataSourceInterface {
    fun getFrequency(): Int?

    fun getSmsOptInDetails(): AttentiveIntegration?
}
