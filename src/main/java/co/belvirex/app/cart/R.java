package co.belvirex.app.cart;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static final int background_discounts = 2046885888;

    public static final int background_gift_card = 2046885889;

    public static final int green_border = 2046885890;

    public static final int ic_arrow_left = 2046885891;

    public static final int ic_black_checkmark = 2046885892;

    public static final int ic_free_gift = 2046885893;

    public static final int img_tool_route = 2046885894;

    public static final int img_tool_route_icon = 2046885895;

    public static final int top_rounded_bg_white = 2046885896;
  }

  public static final class id {
    private id() {}

    public static final int actionsLayout = 2046951424;

    public static final int addItemCount = 2046951425;

    public static final int addItemsFromFavLayout = 2046951426;

    public static final int addItemsFromFavoritesTextView = 2046951427;

    public static final int addToCartButton = 2046951428;

    public static final int addToCartLayout = 2046951429;

    public static final int btnClose = 2046951430;

    public static final int cartEmptyState = 2046951431;

    public static final int cartTopBlockLoading = 2046951432;

    public static final int cartTopCustomBlockLayout = 2046951433;

    public static final int cartTopLayout = 2046951434;

    public static final int checkmarkImageView = 2046951435;

    public static final int checkoutButton = 2046951436;

    public static final int checkoutLayout = 2046951437;

    public static final int chooseReward = 2046951438;

    public static final int container = 2046951439;

    public static final int continueButton = 2046951440;

    public static final int controlItems = 2046951441;

    public static final int count = 2046951442;

    public static final int ctrContainer = 2046951443;

    public static final int decreaseItemCount = 2046951444;

    public static final int descriptionLayout = 2046951445;

    public static final int discountCode = 2046951446;

    public static final int discountLayout = 2046951447;

    public static final int dividerView = 2046951448;

    public static final int favoritesImageView = 2046951449;

    public static final int favoritesNumberTextView = 2046951450;

    public static final int giftCardCode = 2046951451;

    public static final int giftProductAddToCart = 2046951452;

    public static final int giftProductOptions = 2046951453;

    public static final int giftWithPurchaseBanner = 2046951454;

    public static final int giftWithPurchaseClose = 2046951455;

    public static final int giftWithPurchaseDialog = 2046951456;

    public static final int giftWithPurchaseHeader = 2046951457;

    public static final int giftWithPurchaseProducts = 2046951458;

    public static final int giftWithPurchaseTitle = 2046951459;

    public static final int image = 2046951460;

    public static final int imageCard = 2046951461;

    public static final int imgHeroBanner = 2046951462;

    public static final int imgIcon = 2046951463;

    public static final int infoLayout = 2046951464;

    public static final int isRouteProtectionActive = 2046951465;

    public static final int itemDiscount = 2046951466;

    public static final int itemFreeGift = 2046951467;

    public static final int itemName = 2046951468;

    public static final int itemPrice = 2046951469;

    public static final int itemVariant = 2046951470;

    public static final int itemsCount = 2046951471;

    public static final int ivIcon = 2046951472;

    public static final int paymentDue = 2046951473;

    public static final int placeholder = 2046951474;

    public static final int productDescription = 2046951475;

    public static final int productImage = 2046951476;

    public static final int productLocked = 2046951477;

    public static final int productSelected = 2046951478;

    public static final int progressIndicator = 2046951479;

    public static final int promoBannerImageOverlay = 2046951480;

    public static final int recyclerView = 2046951481;

    public static final int rightArrowImageView = 2046951482;

    public static final int shopPay = 2046951483;

    public static final int soldOut = 2046951484;

    public static final int subscriptionView = 2046951485;

    public static final int subtotal = 2046951486;

    public static final int toolbar = 2046951487;

    public static final int tvCaption = 2046951488;

    public static final int tvDescription = 2046951489;

    public static final int tvLearnMore = 2046951490;

    public static final int tvPrice = 2046951491;

    public static final int tvSubtitle = 2046951492;

    public static final int tvTitle = 2046951493;

    public static final int vSeparatorBottom = 2046951494;

    public static final int vSeparatorTop = 2046951495;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_add_favorite_to_cart = 2047016960;

    public static final int activity_cart = 2047016961;

    public static final int fragment_cart = 2047016962;

    public static final int fragment_gift_with_purchase = 2047016963;

    public static final int fragment_learn_more_dialog = 2047016964;

    public static final int item_add_favorite_to_cart = 2047016965;

    public static final int item_empty_cart = 2047016966;

    public static final int item_gift_product = 2047016967;

    public static final int item_gwp = 2047016968;

    public static final int item_product = 2047016969;

    public static final int item_protection_toggle = 2047016970;

    public static final int item_route = 2047016971;
  }

  public static final class menu {
    private menu() {}

    public static final int menu_cart = 2047082496;
  }
}
