package co.belvirex.app.utils.extensions

import android.content.Context
import android.text.format.DateUtils
import org.joda.time.DateTime

/** How long ago the date was, e.g. "3 days ago". */
fun DateTime.elapsedTime(context: Context): String? =
    DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

/** The date as an ISO-8601 string. */
fun DateTime.getAsString(): String = toString()
