/*
 * Hosts the store locator screen under a toolbar and reports its outcome as an activity result.
 * onCreate inflates the layout, then setupView sets the toolbar title and puts a
 * StoreLocatorFragment in pickup-store selection mode into the container.
 */
package co.belvirex.app.storeLocator.modules

import android.app.Activity
import android.os.Bundle
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.storeLocator.R
import co.belvirex.app.storeLocator.databinding.ActivityStoreLocatorBinding
import co.belvirex.app.utils.listeners.StoreLocatorListener
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commondomain.enums.storelocator.StoreSelectionMode

class StoreLocatorActivity : BaseToolbarActivity(),
    StoreLocatorListener {

    private lateinit var binding: ActivityStoreLocatorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be assigned before setupView runs, because setupView reads
        // binding.toolbar.
        binding = ActivityStoreLocatorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupView()
    }

    private fun setupView() {
        setupToolbar(binding.toolbar, co.belvirex.app.R.string.store_locator_title)
        // The mode is fixed here, so the fragment's list never gets the favorite option.
        val storeLocatorFragment = StoreLocatorFragment.newInstance(StoreSelectionMode.SELECT_PICKUP_STORE)
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, storeLocatorFragment)
            .commit()
    }

    override fun onFinish(success: Boolean) {
        // For example, success = true gives RESULT_OK and false gives RESULT_CANCELED; the
        // activity finishes either way.
        setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

}
