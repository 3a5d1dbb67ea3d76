package co.belvirex.app.storeLocator;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static final int ic_store_store_locator = 1795227648;

    private drawable() {
    }
  }

  public static final class id {
    public static final int address = 1795293184;

    public static final int container = 1795293185;

    public static final int favoriteButton = 1795293186;

    public static final int fragmentMapContainer = 1795293187;

    public static final int info1Label = 1795293188;

    public static final int info2Label = 1795293189;

    public static final int info3Label = 1795293190;

    public static final int markerImageView = 1795293191;

    public static final int name = 1795293192;

    public static final int nameLabel = 1795293193;

    public static final int noResultsDescriptionLabel = 1795293194;

    public static final int noResultsLabel = 1795293195;

    public static final int notSeenIcon = 1795293196;

    public static final int phoneNumberLabel = 1795293197;

    public static final int pickUpButton = 1795293198;

    public static final int pickupLabel = 1795293199;

    public static final int recyclerView = 1795293200;

    public static final int searchEditText = 1795293201;

    public static final int searchIcon = 1795293202;

    public static final int selectedMarker = 1795293203;

    public static final int storeHoursLabel = 1795293204;

    public static final int tabLayout = 1795293205;

    public static final int temporarilyClosedLabel = 1795293206;

    public static final int toolbar = 1795293207;

    public static final int viewEmptyState = 1795293208;

    public static final int viewPager = 1795293209;

    private id() {
    }
  }

  public static final class layout {
    public static final int activity_store_locator = 1795358720;

    public static final int fragment_store_locator = 1795358721;

    public static final int fragment_store_locator_list = 1795358722;

    public static final int fragment_store_locator_map = 1795358723;

    public static final int item_map_info_window = 1795358724;

    public static final int item_store = 1795358725;

    public static final int view_empty_state_store_locator_list = 1795358726;

    private layout() {
    }
  }
}
