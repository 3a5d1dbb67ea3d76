package co.belvirex.app.utils.repositories.smsoptin

import co.belvirex.app.models.settings.integrations.attentive.AttentiveIntegration

/**
 * The SMS opt-in program (Attentive): whether it is on, how often (in days) its screen may open by itself, and its
 * page's settings.
 */
interface SmsOptInRepositoryInterface {
    fun isEnabled(): Boolean

    /**
     * The number of days between automatic openings of the screen, or null when there is none.
     */
    fun getFrequency(): Int?

    fun getSmsOptInDetails(): AttentiveIntegration?
}
