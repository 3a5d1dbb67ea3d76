package co.belvirex.app.account.modules.myAccount

import android.content.Context

import co.belvirex.app.utils.pokos.ProductWithVariantId

// No-op product callback.
internal val noOpRecentlyViewedProductClick: (Context, ProductWithVariantId) -> Unit = { _, _ -> }
