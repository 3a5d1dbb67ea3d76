/*
 * Supplies the activity-scoped ProductDetailsViewModel, and ViewModelProvider returns the existing
 * instance on repeat calls, so every invocation shares one view model.
 */
package co.belvirex.app.productdetails.modules.details

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

/** Provider for [ProductDetailsViewModel]. */
internal class ProductDetailsViewModelProducer(
    private val activity: AppCompatActivity
) : () -> ProductDetailsViewModel {

    override fun invoke(): ProductDetailsViewModel =
        ViewModelProvider(activity).get(ProductDetailsViewModel::class.java)
}
