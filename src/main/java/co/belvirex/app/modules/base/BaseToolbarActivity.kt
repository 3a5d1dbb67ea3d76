package co.belvirex.app.modules.base

/**
 * An activity with a toolbar whose up arrow goes back.
 */
abstract class BaseToolbarActivity : BaseActivity() {

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}
