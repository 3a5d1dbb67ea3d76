/*
 * Shows the orders screen as a standalone activity: onCreate inflates the view binding, sets it as
 * content, then gives the toolbar the my-orders title.
 */
package co.belvirex.app.order

import android.os.Bundle
import co.belvirex.app.R
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.order.databinding.ActivityMyOrdersBinding
import co.belvirex.commonandroid.setupToolbar

class MyOrdersActivity : BaseToolbarActivity() {

    private lateinit var binding: ActivityMyOrdersBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before setupView, which reads its toolbar.
        binding = ActivityMyOrdersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupView()
    }

    private fun setupView() {
        setupToolbar(binding.toolbar, R.string.common_my_orders)
    }

}
