/*
 * Holds four distinct integer constants, one per named cart step.
 */
package co.belvirex.app.utils.constants

object CartConstants {

    const val SIGN_IN = 44
    const val REVIEW_ORDER = 43
    const val ADD_TO_BAG = 42
    const val SELECT_STORE = 45
}
