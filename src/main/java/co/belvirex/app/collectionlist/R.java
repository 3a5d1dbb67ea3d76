package co.belvirex.app.collectionlist;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static final int cell_right_arrow = 2013331456;

    public static final int shape_round_2_stroke_soft_divider = 2013331457;

    private drawable() {
    }
  }

  public static final class id {
    public static final int arrowImage = 2013396992;

    public static final int cartIconView = 2013396993;

    public static final int collectionImageCard = 2013396994;

    public static final int collectionImageView = 2013396995;

    public static final int container = 2013396996;

    public static final int itemTitle = 2013396997;

    public static final int productImage = 2013396998;

    public static final int productImageCard = 2013396999;

    public static final int progressIndicator = 2013397000;

    public static final int recyclerView = 2013397001;

    public static final int toolbar = 2013397002;

    private id() {
    }
  }

  public static final class layout {
    public static final int activity_collection_list = 2013462528;

    public static final int activity_subitems = 2013462529;

    public static final int fragment_collection_list = 2013462530;

    public static final int item_collection = 2013462531;

    public static final int item_sub_item_collection = 2013462532;

    public static final int item_sub_item_header_collection = 2013462533;

    private layout() {
    }
  }
}
