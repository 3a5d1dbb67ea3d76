/*
 * Declares a check comparing a version string with a minimum version.
 */
package co.belvirex.commondomain.interfaces

interface GetVersionSupportUseCaseInterface {
    operator fun invoke(version: String, minimumVersion: String): Boolean
}
