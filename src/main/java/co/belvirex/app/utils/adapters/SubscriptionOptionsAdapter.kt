/*
 * Renders each subscription option as a list row, reusing the recycled view when given and binding
 * a frequency label, a discount badge and a price. One-time purchases hide the badge and show the
 * plain price. Every other option shows the badge and a discounted price, with the original price
 * as a compare price when it is higher. getSubscriptionViewText builds the badge text, and
 * toPriceValue turns display strings into numbers so the prices can be compared.
 */
package co.belvirex.app.utils.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import co.belvirex.app.R
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.SubscriptionDiscountType
import co.belvirex.app.utils.extensions.getAsCurrency
import co.belvirex.app.utils.extensions.setComparePrice
import co.belvirex.app.utils.pokos.SubscriptionOption
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonui.databinding.ItemSubscriptionOptionBinding
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import java.math.BigDecimal

class SubscriptionOptionsAdapter(
    context: Context,
    private val subscriptionOptions: List<SubscriptionOption>,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
) : ArrayAdapter<SubscriptionOption?>(context, 0, subscriptionOptions) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // getOrNull gives null past the end of the list, and a null option takes the else branch,
        // where the frequency text is set to null and both safeLet blocks are skipped.
        val option = subscriptionOptions.getOrNull(position)
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_subscription_option, parent, false)
        val binding = ItemSubscriptionOptionBinding.bind(view)

        if (option?.purchaseType == PurchaseType.ONE_TIME) {
            binding.frequencyText.text = context.getString(R.string.subscriptions_one_time_purchase)

            binding.subscriptionView.gone()

            binding.price.text = option.price
            // With a null description, accessibility services read the price text itself.
            binding.price.contentDescription = null
        } else {
            binding.frequencyText.text = option?.getFrequency(resourceRepository)

            safeLet(option?.discountType, option?.discountAmount) { discountType, discountAmount ->
                binding.subscriptionView.text = getSubscriptionViewText(discountType, discountAmount)
            }
            binding.subscriptionView.visible()

            // Only show the original price as a compare price when it is higher than the discounted one
            safeLet(option?.discountedPrice, option?.price) { discountedPrice, price ->
                val comparePrice = if (price.toPriceValue() > discountedPrice.toPriceValue()) price else ""
                binding.price.setComparePrice(discountedPrice, comparePrice)
            }
        }

        return view
    }

    /**
     * Keeps only digits and dots, so "$1,299.00" parses as 1299.00 and a comma-decimal "12,50"
     * becomes 1250; text that still fails to parse, such as "1.2.3", takes orZero's fallback.
     */
    private fun String.toPriceValue(): BigDecimal =
        filter { it.isDigit() || it == '.' }.toBigDecimalOrNull().orZero()

    /**
     * A percentage is truncated (15.7 shows 15), and like a fixed amount off it gives an empty
     * badge unless above zero; FIXED_PRICE shows the amount even at zero and uses "" only when
     * getAsCurrency returns null.
     */
    fun getSubscriptionViewText(
        discountType: SubscriptionDiscountType,
        discountAmount: Double
    ): String {
        return when (discountType) {
            SubscriptionDiscountType.PERCENTAGE -> {
                if (discountAmount > 0) context.getString(R.string.subscriptions_save_percent, discountAmount.toInt()) else ""
            }
            SubscriptionDiscountType.FIXED_AMOUNT_OFF -> {
                if (discountAmount > 0) context.getString(R.string.subscriptions_save_amount_off, discountAmount.getAsCurrency()) else ""
            }
            SubscriptionDiscountType.FIXED_PRICE -> {
                discountAmount.getAsCurrency() ?: ""
            }
        }
    }
}
