package co.belvirex.app.cart.modules.giftwithpurchase

/** Whether a gift is picked. */
internal object IsGiftSelected : (String?) -> Boolean {
    /**
     * Only null means no gift. Any id, even a blank one, counts as picked.
     */
    override fun invoke(giftProductIdSelected: String?): Boolean = giftProductIdSelected != null
}
