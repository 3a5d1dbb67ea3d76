/*
 * Screen for changing a subscription's shipping address. It passes the address id from the launch
 * intent to its view model, which its producer builds on first use.
 */
package co.belvirex.app.address.modules.subscription.edit

import android.os.Bundle
import co.belvirex.app.address.modules.subscription.base.BaseSubscriptionAddressActivity

/** Changes a subscription's shipping address (extra `address_id`). */
class EditSubscriptionAddressActivity : BaseSubscriptionAddressActivity() {

    override val viewModel: EditSubscriptionAddressViewModel by lazy(EditSubscriptionAddressViewModelProducer(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra passes null to setup.
        viewModel.setup(intent.getStringExtra("address_id"))
    }
}
