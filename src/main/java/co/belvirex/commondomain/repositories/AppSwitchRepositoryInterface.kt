/*
 * Gives the id of the app currently in use.
 */
package co.belvirex.commondomain.repositories

interface AppSwitchRepositoryInterface {
    fun getCurrentAppId(): String
}
