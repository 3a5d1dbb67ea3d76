/*
 * String helpers for word capitalisation, any-of equality and containment, and turning ISO-8601
 * timestamps into readable dates through Joda-Time.
 */
package co.belvirex.utilities.extensions.kotlin.strings

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

private const val USER_FRIENDLY_DATE_FORMAT = "MMM d, yyyy"
private const val USER_FRIENDLY_DATE_AND_HOUR_FORMAT = "MMM d, yyyy h:mm a"

/**
 * Splits on single spaces only, so runs of spaces survive; each word is lowercased first, so
 * "hELLO wORLD" becomes "Hello World".
 */
fun String.capitalizeWords(): String =
    split(" ").joinToString(" ") { word -> word.lowercase().replaceFirstChar { it.uppercase() } }

fun String.equalsToAny(vararg values: String, ignoreCase: Boolean = false): Boolean =
    values.any { it.equals(this, ignoreCase) }

fun String.containsAny(vararg values: String, ignoreCase: Boolean = false): Boolean =
    values.any { contains(it, ignoreCase) }

/** ISO-8601 date and time, e.g. "2024-05-01T10:30:00Z", as "May 1, 2024 10:30 AM". */
fun String.toUserFriendlyDateAndHourFormat(): String = formatIsoDate(USER_FRIENDLY_DATE_AND_HOUR_FORMAT)

/** Recharge's ISO-8601 date, e.g. "2024-05-01T00:00:00", as "May 1, 2024". */
fun String.rechargeToUserFriendlyDateFormat(): String = formatIsoDate(USER_FRIENDLY_DATE_FORMAT)

/**
 * Month names follow the default locale, and the parsed time keeps the offset written in the
 * string. Unparseable input such as "tomorrow" is returned unchanged instead of throwing.
 */
private fun String.formatIsoDate(pattern: String): String = try {
    DateTime.parse(this).toString(DateTimeFormat.forPattern(pattern))
} catch (e: IllegalArgumentException) {
    this
}
