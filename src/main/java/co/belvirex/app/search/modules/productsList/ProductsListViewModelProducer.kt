/*
 * Wraps the ViewModelProvider lookup in a function object so callers can request the products list
 * view model when needed.
 */
package co.belvirex.app.search.modules.productsList

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Gets or creates a ViewModel for the given Activity.
 */
internal class ProductsListViewModelProducer(
        private val activity: AppCompatActivity
        ) : () -> ProductsListViewModel {
            override fun invoke(): ProductsListViewModel {
                // Scoped to the activity's store, so repeated calls return the same instance while
                // that store lives.
                return ViewModelProvider(activity)[ProductsListViewModel::class.java]
            }
        }
