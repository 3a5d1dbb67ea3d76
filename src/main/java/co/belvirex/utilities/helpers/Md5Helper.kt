/*
 * Returns the MD5 digest of the string's UTF-8 bytes as 32 lowercase hex characters.
 */
package co.belvirex.utilities.helpers

import java.security.MessageDigest

object Md5Helper {
    fun getMD5HashString(value: String): String =
        MessageDigest.getInstance("MD5").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }
}
