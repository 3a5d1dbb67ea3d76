/*
 * Hosts the cart screen. When app start-up is initialized, it inflates the layout, puts a
 * CartFragment built from the launching intent's extras into the container, and sets the toolbar
 * with an up arrow; otherwise it finishes at once. A new intent delivered to the running activity
 * rebuilds the fragment from that intent's extras.
 */
package co.belvirex.app.cart.modules.cart

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import co.belvirex.app.cart.R
import co.belvirex.app.cart.databinding.ActivityCartBinding
import co.belvirex.app.modules.base.BaseActivity
import com.belvirex.tracker.events.CartViewSource

class CartActivity : BaseActivity() {

    private lateinit var binding: ActivityCartBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without completed start-up the binding is never inflated, so the activity closes rather
        // than touching it.
        if (appStartUpRepository.isInitialized()) {
            binding = ActivityCartBinding.inflate(layoutInflater)
            setContentView(binding.root)

            setupView(intent)

            this.setSupportActionBar(binding.toolbar)
            this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        } else {
            this.finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        setupView(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow closes the activity; every item, matched or not, is reported as
            // consumed.
            android.R.id.home -> this.finish()
        }
        return true
    }

    private fun setupView(intent: Intent) {

        val cartViewSource =
            intent.extras?.getSerializable("Cart View Source") as CartViewSource?
        val cartViewSourceId = intent.extras?.getString("Cart View Source Id")
        val cartViewSourceTitle = intent.extras?.getString("Cart View Source Title")

        val cartFragment =
            CartFragment.newInstance(
                cartViewSource, cartViewSourceId, cartViewSourceTitle
            )

        // replace swaps out whatever fragment is in the container, so each call leaves only the
        // newest cart fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, cartFragment).commit()

    }
}
