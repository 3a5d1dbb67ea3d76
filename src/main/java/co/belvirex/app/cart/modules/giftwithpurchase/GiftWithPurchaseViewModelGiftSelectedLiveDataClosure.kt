package co.belvirex.app.cart.modules.giftwithpurchase

/** Whether a gift is picked. */
internal object GiftWithPurchaseViewModelGiftSelectedLiveDataClosure : (String?) -> Boolean {
    override fun invoke(giftProductIdSelected: String?): Boolean = giftProductIdSelected != null
}
