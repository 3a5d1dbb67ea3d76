package co.belvirex.app.modules.base

/**
 * An activity with a toolbar whose up arrow goes back.
 */
abstract class BaseToolbarActivity : BaseActivity() {

    /**
     * Always returns true, so the default up navigation never runs.
     */
    override fun onSupportNavigateUp(): Boolean {
        onHomeClicked()
        return true
    }

    /** The toolbar's home (up) button: goes back. */
    open fun onHomeClicked() {
        onBackPressedDispatcher.onBackPressed()
    }
}
