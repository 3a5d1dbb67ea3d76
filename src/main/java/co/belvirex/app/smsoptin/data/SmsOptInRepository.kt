/*
 * Exposes SMS opt-in state through one lazily chosen data source, which is the Attentive source
 * only when settings hold an enabled Attentive integration; with none, isEnabled is false and the
 * getters return null.
 */
package co.belvirex.app.smsoptin.data

import co.belvirex.app.models.settings.integrations.attentive.AttentiveIntegration
import co.belvirex.app.smsoptin.data.integration.AttentiveDataSource
import co.belvirex.app.utils.repositories.smsoptin.SmsOptInRepositoryInterface

object SmsOptInRepository : SmsOptInRepositoryInterface {

    private var dataSource: SmsOptInDataSourceInterface? = null

    /**
     * A found source is cached for good, while a null result is retried on every access, so a
     * later-enabled integration is picked up but a later-disabled one stays cached.
     */
    private val dataSourceInstance: SmsOptInDataSourceInterface?
        get() {
            if (dataSource == null) {
                dataSource = setDataSource()
            }
            return dataSource
        }

    override fun isEnabled(): Boolean = dataSourceInstance != null

    override fun getFrequency(): Int? = dataSourceInstance?.getFrequency()

    override fun getSmsOptInDetails(): AttentiveIntegration? = dataSourceInstance?.getSmsOptInDetails()

    private fun setDataSource(): SmsOptInDataSourceInterface? =
        if (AttentiveDataSource.isEnabled()) {
            AttentiveDataSource()
        } else {
            null
        }
}
