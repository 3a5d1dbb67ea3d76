package co.belvirex.app.smsoptin;

public final class R {
  private R() {}

  public static final class id {
    private id() {}

    public static final int action_smsOptInFragment_to_unsupportedCountryFragment = 0x6c010000;

    public static final int apology_header = 0x6c010001;

    public static final int apology_subheader = 0x6c010002;

    public static final int containerScrollView = 0x6c010003;

    public static final int copyToClipboardView = 0x6c010004;

    public static final int country_flag = 0x6c010005;

    public static final int country_title = 0x6c010006;

    public static final int nav_graph_sms_opt_in = 0x6c010007;

    public static final int rootView = 0x6c010008;

    public static final int shadow_background = 0x6c010009;

    public static final int smsCountryRecyclerView = 0x6c01000a;

    public static final int smsOptInFragment = 0x6c01000b;

    public static final int sms_country_notlisted = 0x6c01000c;

    public static final int sms_opt_in_close = 0x6c01000d;

    public static final int sms_opt_in_image = 0x6c01000e;

    public static final int sms_opt_in_start_shopping = 0x6c01000f;

    public static final int sms_opt_in_title = 0x6c010010;

    public static final int sms_optin_close = 0x6c010011;

    public static final int sms_optin_container = 0x6c010012;

    public static final int sms_optin_country = 0x6c010013;

    public static final int sms_optin_description = 0x6c010014;

    public static final int sms_optin_header = 0x6c010015;

    public static final int sms_optin_image = 0x6c010016;

    public static final int sms_optin_signup = 0x6c010017;

    public static final int sms_optin_subheader = 0x6c010018;

    public static final int sms_optin_title = 0x6c010019;

    public static final int smsoptin_nav_host = 0x6c01001a;

    public static final int smsoptin_progressbar = 0x6c01001b;

    public static final int unsupportedCountryFragment = 0x6c01001c;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_smsoptin = 0x6c020000;

    public static final int fragment_sms_optin = 0x6c020001;

    public static final int fragment_unsupported_country = 0x6c020002;

    public static final int item_smsoptin_country = 0x6c020003;
  }

  public static final class navigation {
    private navigation() {}

    public static final int nav_graph_sms_opt_in = 0x6c030000;
  }
}
