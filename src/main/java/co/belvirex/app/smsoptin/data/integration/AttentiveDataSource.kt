/*
 * Reads the Attentive SMS opt-in settings by scanning the integrations from settings on every
 * call, so results follow the current settings rather than a stored copy.
 */
package co.belvirex.app.smsoptin.data.integration

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.attentive.AttentiveIntegration
import co.belvirex.app.smsoptin.data.SmsOptInDataSourceInterface

class AttentiveDataSource : SmsOptInDataSourceInterface {

    override fun getFrequency(): Int? = getAttentiveIntegration()?.frequency

    override fun getSmsOptInDetails(): AttentiveIntegration? = getAttentiveIntegration()

    companion object {

        private fun getAttentiveIntegration(): AttentiveIntegration? {
            // Picks the first integration that is both an AttentiveIntegration and enabled, so
            // null means none is present or all are disabled.
            return IntegrationHelper.integrationsFromSettings.find { integration ->
                (integration is AttentiveIntegration) && (integration.enabled)
            } as? AttentiveIntegration
        }

        fun isEnabled(): Boolean {
            val attentiveIntegration = getAttentiveIntegration()
            // find already requires enabled, so this is true exactly when a matching integration
            // exists.
            return attentiveIntegration != null && attentiveIntegration.enabled
        }
    }
}
