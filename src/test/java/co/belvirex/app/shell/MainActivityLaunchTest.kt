package co.belvirex.app.shell

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.MainActivity
import co.belvirex.app.modules.main.MainNavigationType
import co.belvirex.app.modules.main.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityLaunchTest {

    @Test
    fun withoutAnAppConfigTheMainScreenShowsTheDefaultTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val state = ViewModelProvider(activity)[MainViewModel::class.java].uiState.value
        assertNotNull(state.homeUIState)
        val homeUIState = state.homeUIState!!
        assertEquals(MainNavigationType.BOTTOM_TABS, MainNavigationType.from(homeUIState))
        assertEquals(
            listOf("Home", "Collections", "Cart", "Account", "Search"),
            homeUIState.navigationState.screens.map { it.label }
        )
        assertEquals("home", state.selectedRoute)
    }
}
