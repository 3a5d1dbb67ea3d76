package com.google.android.exoplayer2.core;

public final class R {
  private R() {}

  public static final class id {
    public static final int text = 1896284351;

    public static final int title = 1896284357;

    private id() {}
  }

  public static final class string {
    public static final int exo_download_completed = 1896611873;

    public static final int exo_download_description = 1896611874;

    public static final int exo_download_downloading = 1896611875;

    public static final int exo_download_failed = 1896611876;

    public static final int exo_download_notification_channel_name = 1896611877;

    public static final int exo_download_paused = 1896611878;

    public static final int exo_download_paused_for_network = 1896611879;

    public static final int exo_download_paused_for_wifi = 1896611880;

    public static final int exo_download_removing = 1896611881;

    private string() {}
  }
}
