/*
 * Hosts the wishlist screens in a navigation graph and makes the toolbar the action bar bound to
 * that graph. During onCreate the layout is inflated, then configureNavigation builds the graph,
 * picks its start destination and passes launch-intent extras on as start arguments, and only then
 * are the toolbar colours applied. The navController field is lateinit and set only inside
 * configureNavigation, so onSupportNavigateUp depends on onCreate having finished first.
 */
package co.belvirex.app.wishlists

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavInflater
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.utils.extensions.updateBackgroundColor
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import co.belvirex.app.wishlists.databinding.ActivityWishlistsBinding
import co.belvirex.app.wishlists.favorites.FavoritesViewModel
import co.belvirex.commonandroid.extensions.navigation.navigateUpOrFinish
import co.belvirex.utilities.annotations.DoNotRename
import java.io.Serializable

@DoNotRename
class WishlistsActivity : BaseActivity() {

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityWishlistsBinding
    private lateinit var navController: NavController
    /**
     * Created on first access. Only the start-destination choice reads it, and only when the
     * launch extra is not "create_wishlist".
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(FavoritesViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWishlistsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        configureNavigation()
        setupToolbarColor()
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUpOrFinish(this)
    }

    private fun configureNavigation() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.wishlistNavHost) as NavHostFragment
        val navInflater: NavInflater = navHostFragment.navController.navInflater
        val graph = navInflater.inflate(R.xml.nav_graph_wishlist)
        val args = Bundle()
        // The "create_wishlist" extra opens the naming screen. Any other value, or no extra at
        // all, falls to the view model flag: true opens wishlist selection and false opens
        // favorites.
        graph.setStartDestination(when (intent.getStringExtra("wishlist_start_destination")) {
            "create_wishlist" -> R.id.wishlistNamingFragment
            else -> {
                when (viewModel.supportsMultipleWishlists) {
                    true -> R.id.wishlistSelectionFragment
                    false -> R.id.favoritesFragment
                }
            }
        })

        // If an extra is missing or is not Serializable, the safe cast stores null under the key
        // rather than throwing.
        args.putSerializable(
            "wishlist_source",
            intent.getSerializableExtra("wishlist_source") as? Serializable
        )
        args.putSerializable(
            "wishlist_home_view_source",
            intent.getSerializableExtra("wishlist_home_view_source") as? Serializable
        )
        args.putSerializable(
            "wishlist_view_source",
            intent.getSerializableExtra("wishlist_view_source") as? Serializable
        )
        args.putString(
            "wishlist_source_id",
            intent.getStringExtra("wishlist_source_id")
        )
        // The same controller used for the inflater, kept for Up handling in onSupportNavigateUp.
        navController = navHostFragment.navController

        // Passing args with the graph delivers them to whichever start destination was chosen
        // above.
        navController.setGraph(graph, args)

        // With an empty top-level set, every destination counts as non-top-level, including the
        // start one, so the toolbar always shows Up. The fallback lambda sends a failed Up press
        // back through onSupportNavigateUp.
        appBarConfiguration = AppBarConfiguration(topLevelDestinationIds = setOf()) {
            onSupportNavigateUp()
        }

        // The support action bar must be set before setupActionBarWithNavController, which binds
        // titles and Up to it.
        setSupportActionBar(binding.toolbar)
        setupActionBarWithNavController(navController, appBarConfiguration)
    }

    private fun setupToolbarColor() {
        binding.toolbar.updateToolbarItemsColor()
        binding.toolbar.updateBackgroundColor()
    }
}
