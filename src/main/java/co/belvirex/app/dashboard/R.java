package co.belvirex.app.dashboard;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int dsv_orientation = 1962999808;

        private attr() {
        }
    }

    public static final class id {
        public static final int badgeBelow = 1963065344;
        public static final int badgeBelowIcon = 1963065345;
        public static final int badgeBelowTitle = 1963065346;
        public static final int badgeBottom = 1963065347;
        public static final int badgeBottomIcon = 1963065348;
        public static final int badgeBottomTitle = 1963065349;
        public static final int badgeTop = 1963065350;
        public static final int badgeTopIcon = 1963065351;
        public static final int badgeTopTitle = 1963065352;
        public static final int bottomSpace = 1963065353;
        public static final int btnCollectionAction = 1963065354;
        public static final int circleIndicator = 1963065355;
        public static final int collectionTitle = 1963065356;
        public static final int dayTextView = 1963065357;
        public static final int daysNumberTextView = 1963065358;
        public static final int dividerView = 1963065359;
        public static final int header = 1963065360;
        public static final int hideableGroup = 1963065361;
        public static final int horizontal = 1963065362;
        public static final int hourTextView = 1963065363;
        public static final int hoursNumberTextView = 1963065364;
        public static final int image = 1963065365;
        public static final int imageCard = 1963065366;
        public static final int itemImage = 1963065367;
        public static final int itemName = 1963065368;
        public static final int itemOverlay = 1963065369;
        public static final int itemPrice = 1963065370;
        public static final int itemTitle = 1963065371;
        public static final int itemTitleOverlay = 1963065372;
        public static final int labels = 1963065373;
        public static final int middleSpace = 1963065374;
        public static final int minuteTextView = 1963065375;
        public static final int minutesNumberTextView = 1963065376;
        public static final int progressIndicator = 1963065377;
        public static final int promoBannerImageOverlay = 1963065378;
        public static final int recyclerView = 1963065379;
        public static final int recyclerViewHost = 1963065380;
        public static final int relatedProductsRecyclerView = 1963065381;
        public static final int secondTextView = 1963065382;
        public static final int secondsNumberTextView = 1963065383;
        public static final int soldOut = 1963065384;
        public static final int tabLayout = 1963065385;
        public static final int textViewTitle = 1963065386;
        public static final int title = 1963065387;
        public static final int titleTextView = 1963065388;
        public static final int topSpace = 1963065389;
        public static final int ugcRecyclerView = 1963065390;
        public static final int vertical = 1963065391;
        public static final int videoPlaceholder = 1963065392;
        public static final int videoView = 1963065393;
        public static final int viewAll = 1963065394;
        public static final int viewOverlay = 1963065395;
        public static final int viewPager = 1963065396;
        public static final int webview = 1963065397;

        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_dashboard = 1963130880;
        public static final int fragment_dashboard_tab = 1963130881;
        public static final int item_dashboard_banner = 1963130882;
        public static final int item_dashboard_collections_carousel = 1963130883;
        public static final int item_dashboard_collections_carousel_item = 1963130884;
        public static final int item_dashboard_countdown_timer = 1963130885;
        public static final int item_dashboard_featured_products_grid = 1963130886;
        public static final int item_dashboard_multi_collections_circles = 1963130887;
        public static final int item_dashboard_multi_collections_circles_item = 1963130888;
        public static final int item_dashboard_not_implemented = 1963130889;
        public static final int item_dashboard_product_recommendations = 1963130890;
        public static final int item_dashboard_recently_viewed = 1963130891;
        public static final int item_dashboard_single_collection_card = 1963130892;
        public static final int item_dashboard_single_collection_card_item = 1963130893;
        public static final int item_dashboard_single_collection_carousel = 1963130894;
        public static final int item_dashboard_ugc = 1963130895;
        public static final int item_dashboard_video = 1963130896;
        public static final int item_dashboard_webview = 1963130897;

        private layout() {
        }
    }

    public static final class string {
        public static final int com_crashlytics_android_build_id = 1963196416;
        public static final int dsv_ex_msg_adapter_wrong_recycler = 1963196417;
        public static final int dsv_ex_msg_dont_set_lm = 1963196418;

        private string() {
        }
    }

    public static final class styleable {
        public static final int DiscreteScrollView_dsv_orientation = 0;
        public static final int[] DiscreteScrollView = {1962999808};

        private styleable() {
        }
    }
}
