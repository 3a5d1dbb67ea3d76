package co.belvirex.commonandroid

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The activity scoped [ViewModel] of type [T].
 */
inline fun <reified T : ViewModel> AppCompatActivity.getViewModel(): T =
    ViewModelProvider(this)[T::class.java]

/**
 * Sets [toolbar] as the support action bar with the up button shown, and [title] when given.
 */
fun AppCompatActivity.setupToolbar(toolbar: Toolbar, title: String? = null) {
    // supportActionBar is only set after this call, so it must come first.
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    // A null title keeps whatever title the action bar already has.
    title?.let { supportActionBar?.title = it }
}

fun AppCompatActivity.setupToolbar(toolbar: Toolbar, @StringRes titleRes: Int) {
    setupToolbar(toolbar, getString(titleRes))
}

/**
 * Same as [setupToolbar], with the activity given as the first argument.
 */
@JvmName("setupActivityToolbar")
fun setupToolbar(activity: AppCompatActivity, toolbar: Toolbar, title: String? = null) {
    activity.setupToolbar(toolbar, title)
}

/**
 * Unlike setupToolbar, a null title is set as is. Does nothing without an action bar.
 */
fun setupToolbarTitle(activity: AppCompatActivity, title: String?) {
    activity.supportActionBar?.title = title
}
