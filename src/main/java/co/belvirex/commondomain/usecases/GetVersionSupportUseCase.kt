package co.belvirex.commondomain.usecases

import co.belvirex.commondomain.interfaces.GetVersionSupportUseCaseInterface
import javax.inject.Inject

/**
 * Whether a dotted version such as "1.10.2" is at least the minimum version; an unreadable version is not supported.
 */
class GetVersionSupportUseCase @Inject constructor() : GetVersionSupportUseCaseInterface {

    override fun invoke(version: String, minimumVersion: String): Boolean {
        // Any part that is not a number rejects the version, e.g. "1.2-beta" or "".
        val parts = version.split(".").map { it.toIntOrNull() ?: return false }
        // Unreadable minimum parts count as 0.
        val minimum = minimumVersion.split(".").map { it.toIntOrNull() ?: 0 }
        for (index in 0 until maxOf(parts.size, minimum.size)) {
            // Missing parts count as 0, so "1.2" equals "1.2.0". Numeric comparison makes "1.10"
            // newer than "1.9".
            val part = parts.getOrElse(index) { 0 }
            val minimumPart = minimum.getOrElse(index) { 0 }
            if (part != minimumPart) return part > minimumPart
        }
        return true
    }
}
