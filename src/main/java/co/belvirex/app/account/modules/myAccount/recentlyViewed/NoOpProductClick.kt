package co.belvirex.app.account.modules.myAccount.recentlyViewed

import android.content.Context
import co.belvirex.app.utils.pokos.ProductWithVariantId

// No-op product click handler used by the success preview.
internal object NoOpProductClick : (Context, ProductWithVariantId) -> Unit {
    /**
     * Used only by the success preview. Clicks do nothing.
     */
    override fun invoke(context: Context, productWithVariantId: ProductWithVariantId) {}
}
