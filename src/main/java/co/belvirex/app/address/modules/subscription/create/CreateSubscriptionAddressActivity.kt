package co.belvirex.app.address.modules.subscription.create

import android.os.Bundle
import co.belvirex.app.address.modules.subscription.base.BaseSubscriptionAddressActivity

/** A new shipping address for a subscription (extra `subscription_id`), which then ships to it. */
class CreateSubscriptionAddressActivity : BaseSubscriptionAddressActivity() {

    override val viewModel: CreateSubscriptionAddressViewModel by lazy(CreateSubscriptionAddressViewModelProducer(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing `subscription_id` extra, or one not stored as an Int, reaches setup as null.
        viewModel.setup(intent.getSerializableExtra("subscription_id") as? Int)
    }
}
