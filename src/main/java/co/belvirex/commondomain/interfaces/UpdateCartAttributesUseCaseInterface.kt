/*
 * Declares a suspending update of cart attributes given as key-value pairs.
 */
package co.belvirex.commondomain.interfaces

interface UpdateCartAttributesUseCaseInterface {
    suspend operator fun invoke(attributes: List<Pair<String, String>>?)
}
