/*
 * Shows a single main-screen fragment on its own, under a toolbar whose up button closes the
 * activity. The route string from the intent is resolved to a fragment class and its string
 * arguments.
 */
package co.belvirex.app

import android.os.Bundle
import co.belvirex.app.databinding.ActivityGenericBinding
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.utils.enums.resolveMainFragmentRoute
import co.belvirex.utilities.annotations.DoNotRename

/**
 * Shows the screen of one main-screen route (extra [ROUTE]) on its own, under a toolbar, outside the main screen.
 */
@DoNotRename
class GenericActivity : BaseActivity() {

    private lateinit var binding: ActivityGenericBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGenericBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.genericToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // An unknown or missing route closes the activity at once. The expression calls finish and
        // then returns Unit from onCreate.
        val resolved = resolveMainFragmentRoute(intent.getStringExtra(ROUTE)) ?: return finish()
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            // Created through the fragment factory by class name, and each resolved argument is
            // copied into the bundle as a string.
            val fragment = supportFragmentManager.fragmentFactory
                .instantiate(classLoader, resolved.mainFragmentRoute.fragmentClassName)
                .apply { arguments = Bundle().apply { resolved.arguments.forEach { (key, value) -> putString(key, value) } } }
            supportFragmentManager.beginTransaction().replace(R.id.genericNavHost, fragment).commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        const val ROUTE = "route"
    }
}
