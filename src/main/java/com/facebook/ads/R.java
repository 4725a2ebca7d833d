package com.facebook.ads;

public final class R
{
  public static final class array
  {
  }

  public static final class attr
  {
    public static final int adSize = 0x7f010024;
    public static final int adSizes = 0x7f010025;
    public static final int adUnitId = 0x7f010026;
    public static final int buttonSize = 0x7f010136;
    public static final int circleCrop = 0x7f01010c;
    public static final int colorScheme = 0x7f010137;
    public static final int imageAspectRatio = 0x7f01010b;
    public static final int imageAspectRatioAdjust = 0x7f01010a;
    public static final int layoutManager = 0x7f010123;
    public static final int reverseLayout = 0x7f010125;
    public static final int scopeUris = 0x7f010138;
    public static final int spanCount = 0x7f010124;
    public static final int stackFromEnd = 0x7f010126;
  }

  public static final class color
  {
    public static final int common_google_signin_btn_text_dark = 0x7f0d0086;
    public static final int common_google_signin_btn_text_dark_default = 0x7f0d0034;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f0d0035;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0d0036;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f0d0037;
    public static final int common_google_signin_btn_text_light = 0x7f0d0087;
    public static final int common_google_signin_btn_text_light_default = 0x7f0d0038;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f0d0039;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0d003a;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f0d003b;
  }

  public static final class dimen
  {
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0900bd;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0900be;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0900bf;
  }

  public static final class drawable
  {
    public static final int common_full_open_on_phone = 0x7f020071;
    public static final int common_google_signin_btn_icon_dark = 0x7f020072;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f020073;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f020074;
    public static final int common_google_signin_btn_icon_light = 0x7f020077;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f020078;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f020079;
    public static final int common_google_signin_btn_text_dark = 0x7f02007b;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f02007c;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f02007d;
    public static final int common_google_signin_btn_text_light = 0x7f020080;
    public static final int common_google_signin_btn_text_light_focused = 0x7f020081;
    public static final int common_google_signin_btn_text_light_normal = 0x7f020082;
  }

  public static final class id
  {
    public static final int adjust_height = 0x7f0e004e;
    public static final int adjust_width = 0x7f0e004f;
    public static final int auto = 0x7f0e002e;
    public static final int button = 0x7f0e0060;
    public static final int center = 0x7f0e0030;
    public static final int dark = 0x7f0e0058;
    public static final int icon_only = 0x7f0e0055;
    public static final int item_touch_helper_previous_elevation = 0x7f0e0006;
    public static final int light = 0x7f0e0059;
    public static final int none = 0x7f0e001d;
    public static final int normal = 0x7f0e0019;
    public static final int radio = 0x7f0e0082;
    public static final int standard = 0x7f0e0056;
    public static final int text = 0x7f0e000e;
    public static final int text2 = 0x7f0e000f;
    public static final int wide = 0x7f0e0057;
    public static final int wrap_content = 0x7f0e002d;
  }

  public static final class integer
  {
    public static final int google_play_services_version = 0x7f0c0007;
  }

  public static final class layout
  {
  }

  public static final class raw
  {
  }

  public static final class string
  {
    public static final int common_google_play_services_enable_button = 0x7f080029;
    public static final int common_google_play_services_enable_text = 0x7f08002a;
    public static final int common_google_play_services_enable_title = 0x7f08002b;
    public static final int common_google_play_services_install_button = 0x7f08002c;
    public static final int common_google_play_services_install_text = 0x7f08002d;
    public static final int common_google_play_services_install_title = 0x7f08002e;
    public static final int common_google_play_services_notification_ticker = 0x7f080030;
    public static final int common_google_play_services_unknown_issue = 0x7f080031;
    public static final int common_google_play_services_unsupported_text = 0x7f080032;
    public static final int common_google_play_services_update_button = 0x7f080033;
    public static final int common_google_play_services_update_text = 0x7f080034;
    public static final int common_google_play_services_update_title = 0x7f080035;
    public static final int common_google_play_services_updating_text = 0x7f080036;
    public static final int common_google_play_services_wear_update_text = 0x7f080037;
    public static final int common_open_on_phone = 0x7f080038;
    public static final int common_signin_button_text = 0x7f080039;
    public static final int common_signin_button_text_long = 0x7f08003a;
  }

  public static final class style
  {
    public static final int Theme_IAPTheme = 0x7f0a0159;
  }

  public static final class styleable
  {
    public static final int[] AdsAttrs = { 2130772004, 2130772005, 2130772006 };
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int[] LoadingImageView = { 2130772234, 2130772235, 2130772236 };
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int[] RecyclerView = { 16842948, 16842993, 2130772259, 2130772260, 2130772261, 2130772262 };
    public static final int RecyclerView_android_descendantFocusability = 1;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_layoutManager = 2;
    public static final int RecyclerView_reverseLayout = 4;
    public static final int RecyclerView_spanCount = 3;
    public static final int RecyclerView_stackFromEnd = 5;
    public static final int[] SignInButton = { 2130772278, 2130772279, 2130772280 };
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
  }
}
