package co.belvirex.app.address.utils.datasources.telephony

/** The device's telephony, handed to the address form. */
interface TelephonyDataSourceInterface

/**
 * The single shared implementation; the interface declares no members.
 */
object TelephonyDataSource : TelephonyDataSourceInterface
