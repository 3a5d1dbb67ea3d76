package co.belvirex.app.productdetails.utils.enums

/** The view type of each product page block in the block list. */
enum class PDPViewType(val value: Int) {
    /**
     * Each value must stay unique, because blocks are told apart by it. UNKNOWN is the 0 entry.
     */
    UNKNOWN(0),
    COUNTDOWN_TIMER(1),
    CUSTOM_BLOCK(2),
    GALLERY(3),
    IMAGE_BANNER(4),
    INSTALLMENT_PROVIDER(5),
    LINK(6),
    PAYMENT(7),
    PRODUCT_DESCRIPTION(8),
    PRODUCT_INFO(9),
    PRODUCT_TAGS(10),
    PRODUCT_VIDEO(11),
    RECENTLY_VIEWED(12),
    RELATED_PRODUCTS(13),
    REVIEWS(14),
    SHARE(15),
    SUBSCRIPTION(16),
    UGC(17),
    VARIANT_DROPDOWN(18),
    VARIANT_INLINE(19),
    VIDEO_BANNER(20),
}
