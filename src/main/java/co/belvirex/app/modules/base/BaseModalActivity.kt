package co.belvirex.app.modules.base

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import co.belvirex.app.R
import co.belvirex.commonandroid.setupToolbar

abstract class BaseModalActivity : BaseToolbarActivity() {
    protected fun setupModalToolbar(toolbar: Toolbar) {
        setupToolbar(toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }

    protected fun setupModalToolbar(toolbar: Toolbar, title: String) {
        setupToolbar(toolbar, title)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }

    protected fun setupModalToolbar(toolbar: Toolbar, @StringRes titleResId: Int?) {
        setupToolbar(toolbar, titleResId?.let { getString(it) })
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }
}
