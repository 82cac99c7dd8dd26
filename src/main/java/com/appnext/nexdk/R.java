package com.appnext.nexdk;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int bannerSize = 0x7f04006b;
    public static int isSmartBanner = 0x7f0402d4;
    public static int placementId = 0x7f040441;
  }

  public static final class dimen {
    private dimen() {}

    public static int webview_height = 0x7f070561;
    public static int webview_width = 0x7f070562;
  }

  public static final class drawable {
    private drawable() {}

    public static int rounded_background = 0x7f08035a;
  }

  public static final class id {
    private id() {}

    public static int LARGE_BANNER = 0x7f0a0005;
    public static int MEDIUM_RECTANGLE = 0x7f0a0006;
    public static int SMALL_BANNER = 0x7f0a000d;
    public static int hidden_webView = 0x7f0a01ec;
    public static int webView = 0x7f0a05ce;
  }

  public static final class layout {
    private layout() {}

    public static int custom_webview_layout = 0x7f0d00f2;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] BannerView = { 0x7f04006b, 0x7f0402d4, 0x7f040441 };
    public static int BannerView_bannerSize = 0x00000000;
    public static int BannerView_isSmartBanner = 0x00000001;
    public static int BannerView_placementId = 0x00000002;
  }
}
