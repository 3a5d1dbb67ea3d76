/*
 * Provides three toolbar setup overloads for modal screens. Each one delegates to setupToolbar and
 * then replaces the up arrow with a close icon.
 */
package co.belvirex.app.modules.base

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import co.belvirex.app.R
import co.belvirex.commonandroid.setupToolbar

abstract class BaseModalActivity : BaseToolbarActivity() {
    protected fun setupModalToolbar(toolbar: Toolbar) {
        setupToolbar(this, toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }

    protected fun setupModalToolbar(toolbar: Toolbar, title: String) {
        setupToolbar(this, toolbar, title)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }

    /**
     * A null resource id is passed on to setupToolbar as a null title, with no string lookup.
     */
    protected fun setupModalToolbar(toolbar: Toolbar, @StringRes titleResId: Int?) {
        setupToolbar(this, toolbar, titleResId?.let { getString(it) })
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }
}
