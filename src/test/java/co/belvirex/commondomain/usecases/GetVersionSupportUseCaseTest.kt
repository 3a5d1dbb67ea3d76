package co.belvirex.commondomain.usecases

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GetVersionSupportUseCaseTest {

    private val isSupported = GetVersionSupportUseCase_Factory.create().get()

    @Test
    fun versionsCompareByNumberPartByPart() {
        // This is true when the first version is at least the second, comparing parts as numbers,
        // so "1.10" is newer than "1.7.0"; empty or non-numeric versions are unsupported.
        assertTrue(isSupported("1.7.0", "1.7.0"))
        assertTrue(isSupported("1.10", "1.7.0"))
        assertFalse(isSupported("1.6.9", "1.7.0"))
        assertFalse(isSupported("", "1.7.0"))
        assertFalse(isSupported("1.x", "1.7.0"))
    }
}
