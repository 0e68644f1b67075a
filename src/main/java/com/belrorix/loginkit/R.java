package com.belrorix.loginkit;

public final class R {

  private R() {}

  public static final class dimen {
    private dimen() {}

    public static final int snap_connect_login_button_height = 2131166125;

    public static final int snap_connect_login_button_icon_padding = 2131166126;

    public static final int snap_connect_login_button_padding_end = 2131166127;

    public static final int snap_connect_login_button_padding_start = 2131166128;

    public static final int snap_connect_login_button_text_size = 2131166129;

    public static final int snap_connect_login_spinner_size = 2131166130;
  }

  public static final class drawable {
    private drawable() {}

    public static final int snap_connect_login_button_background = 2131235112;

    public static final int snap_connect_login_button_ghost = 2131235113;
  }

  public static final class id {
    private id() {}

    public static final int snap_connect_login_loading_icon = 2131364514;

    public static final int snap_connect_login_text_button = 2131364515;
  }

  public static final class layout {
    private layout() {}

    public static final int snap_connect_login_button = 2131559594;
  }

  public static final class string {
    private string() {}

    public static final int snap_connect_login_button_text = 2131890575;
  }
}
