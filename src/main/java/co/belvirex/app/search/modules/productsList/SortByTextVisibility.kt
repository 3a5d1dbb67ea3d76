/*
 * Wraps one view's visibility as a boolean getter and setter, delegating both to the isVisible
 * extension.
 */
package co.belvirex.app.search.modules.productsList

import android.view.View
import co.belvirex.commonandroid.extensions.view.isVisible

internal class SortByTextVisibility(
        private val view: View
        ) {
            fun get(): Boolean {
                return view.isVisible
            }

            fun set(value: Boolean) {
                view.isVisible = value
            }
        }
