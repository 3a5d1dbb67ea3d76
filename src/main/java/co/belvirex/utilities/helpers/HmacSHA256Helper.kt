/*
 * Computes an HMAC-SHA256 of data's UTF-8 bytes under key's UTF-8 bytes and returns it as 64
 * lowercase hex characters.
 */
package co.belvirex.utilities.helpers

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object HmacSHA256Helper {
    private const val ALGORITHM = "HmacSHA256"

    fun encode(key: String, data: String): String {
        val mac = Mac.getInstance(ALGORITHM)
        mac.init(SecretKeySpec(key.toByteArray(), ALGORITHM))
        return mac.doFinal(data.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
