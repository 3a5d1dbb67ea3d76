/*
 * Dialog for changing the variant of an item already in the cart. The item travels as its index in
 * CartRepository.products, not as the object itself. processArguments looks the item up again by
 * that index and hands it to the view model, and the done button triggers onUpdateCartClicked.
 */
package co.belvirex.app.cart.modules.quickupdatecartitem

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider

import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductDialogFragment
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

class QuickUpdateCartItemDialogFragment : BaseQuickOpenProductDialogFragment() {

    override val viewModel by lazy {
        ViewModelProvider(this).get(QuickUpdateCartItemViewModel::class.java)
    }

    override fun processArguments() {
        // getInt returns 0 when the key is absent. The index must still point at the same item in
        // CartRepository.products when this runs.
        arguments?.getInt(ARG_CART_ITEM_INDEX)?.let { index ->
            viewModel.init(CartRepository.products[index])
        }
    }

    override fun setupView() {
        super.setupView()

        doneButton.apply {
            text = getString(R.string.cart_update)
            setSafeOnClickListener {
                viewModel.onUpdateCartClicked()
            }
        }
    }

    companion object {
        const val ARG_CART_ITEM_INDEX = "cartItemIndex"

        fun newInstance(
            cartItem: CartItem
        ): BaseQuickOpenProductDialogFragment = QuickUpdateCartItemDialogFragment().apply {
            // cartItem must be in the list, since indexOf returns -1 for an item it can't find.
            arguments = bundleOf(
                ARG_CART_ITEM_INDEX to CartRepository.products.indexOf(cartItem)
            )
        }
    }
}
