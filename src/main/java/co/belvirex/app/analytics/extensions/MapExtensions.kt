package co.belvirex.app.analytics.extensions

/** The entries whose value is not null, with the value as text. */
fun Map<String, Any?>.asMapOfStrings(): Map<String, String> =
    entries.mapNotNull { (key, value) -> value?.let { key to it.toString() } }.toMap()
