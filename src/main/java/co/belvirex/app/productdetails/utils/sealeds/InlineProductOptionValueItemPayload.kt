package co.belvirex.app.productdetails.utils.sealeds

/** An in-place update of one value of an inline product option (see [SisterProductsSelectorItem][co.belvirex.app.productdetails.utils.pokos.SisterProductsSelectorItem]). */
sealed class InlineProductOptionValueItemPayload
