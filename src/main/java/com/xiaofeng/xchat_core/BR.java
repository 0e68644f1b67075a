/*
 * Assigns each bindable property name a fixed int id, in alphabetical order from _all at 0 to
 * viewModel at 13, so binding code can name a changed property by number rather than by string.
 */
package com.xiaofeng.xchat_core;

public class BR {
  public static final int _all = 0;
  public static final int chatUser = 1;
  public static final int chat_coin = 2;
  public static final int click = 3;
  public static final int curPriceIdx = 4;
  public static final int default_select = 5;
  public static final int diamond = 6;
  public static final int gift_count = 7;
  public static final int mount = 8;
  public static final int remain_share_award_times = 9;
  public static final int selected = 10;
  public static final int share_free_call_time = 11;
  public static final int userInfo = 12;
  public static final int viewModel = 13;
}
