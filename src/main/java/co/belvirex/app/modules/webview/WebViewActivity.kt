/*
 * Shows a WebViewFragment under a toolbar, configured entirely from intent extras. onCreate sets
 * the slide animation, inflates the binding and then calls setupView. setupView reads the
 * "headers", "url" and "title" extras: a url makes setupUrl put the fragment in the container, and
 * the toolbar is then set up and recoloured. updatePageTitle lets the toolbar title change after
 * setup.
 */
package co.belvirex.app.modules.webview

import android.os.Bundle
import androidx.fragment.app.Fragment
import co.belvirex.app.R
import co.belvirex.app.databinding.ActivityWebViewBinding
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.extensions.updateBackgroundColor
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commonandroid.setupToolbarTitle
import co.belvirex.commonui.extensions.activity.setSlideAnimation
import co.belvirex.commonui.listeners.UpdatePageTitleListener

open class WebViewActivity : BaseToolbarActivity(), UpdatePageTitleListener {

    //region properties

    private lateinit var binding : ActivityWebViewBinding

    //endregion

    //region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        // Display with animation
        setSlideAnimation()

        super.onCreate(savedInstanceState)

        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupView()
    }

    //endregion

    //region update page title listener

    override fun updatePageTitle(title: String) {
        setupToolbarTitle(this, title)
    }

    //endregion

    //region private methods

    private fun setupView() {
        // If the extra is missing or is not a HashMap, this falls back to an empty map, so
        // setupUrl always gets a non-null map.
        val urlHeaders = intent
                .extras
                ?.get("headers") as? HashMap<String, String> ?: HashMap()

        // Without a "url" extra no fragment is added, but the toolbar is still set up.
        intent.getStringExtra("url")?.let {
            setupUrl(it, urlHeaders)
        }

        binding.toolbar.let { toolbar ->
            setupToolbar(
                    activity = this,
                    toolbar = toolbar,
                    title = intent.getStringExtra("title")
            )

            toolbar.updateToolbarItemsColor()

            toolbar.updateBackgroundColor()
        }
    }

    open fun setupUrl(url: String, headers: HashMap<String, String>) {
        val fragment: Fragment = WebViewFragment.newInstance(
                url = url,
                showPageTitle = intent.getBooleanExtra("showPageTitle", false)
        )
        // The safe call means headers are dropped if newInstance left the fragment with no
        // arguments bundle.
        fragment.arguments?.putSerializable("headers", headers)

        // Replace removes any fragment already in the container, so calling setupUrl again leaves
        // only the newest page.
        supportFragmentManager
                .beginTransaction()
                .replace(
                        R.id.webview_activity_container, fragment)
                .commit()
    }

    //endregion

}
