/*
 * Maps Android layout resource ids to the data-binding classes that wrap views inflated from those
 * layouts, so the data binding library can build a binding for any of the 49 layouts listed here.
 * A static table turns each layout id into a local number from 1 to 49. getDataBinder switches on
 * that number, checks the root view's tag against the one expected string for that layout, and
 * constructs the matching binding from the given component and view. getLayoutId works the other
 * way, from a tag string back to a layout id, and convertBrIdToString turns a binding-variable id
 * into its name. collectDependencies returns four more mappers for layouts this one does not list.
 */
package com.xiaofeng.erban;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.AcKkAddMusicListBindingImpl;
import databinding.ActivityReportBlockBindingImpl;
import databinding.ActivitySaveTrafficSettingBindingImpl;
import app.databinding.CardTopImageBindingImpl;
import app.databinding.CoverBindingImpl;
import app.databinding.CustomIdSearchBindingImpl;
import app.databinding.DialogModifyRoomAnnouncementBindingImpl;
import databinding.DialogRoomAnchorInfoBindingImpl;
import app.databinding.DressBuyDialogBindingImpl;
import app.databinding.DressPageBindingImpl;
import app.databinding.SyviNexUploadCarBinding;
import app.databinding.FamilyDetailBinding;
import app.databinding.FamilyEditBindingImpl;
import app.databinding.FamilyHeaderBinding;
import app.databinding.FamilyInfoBindingImpl;
import app.databinding.FamilyRankBinding;
import app.databinding.FamilyUploadBindingImpl;
import databinding.FragmentRankInsideBindingImpl;
import databinding.FragmentRankOutsideBindingImpl;
import databinding.FragmentRoomBgListBindingImpl;
import databinding.FragmentRoomInfoBindingImpl;
import app.databinding.ImageLoadingBindingImpl;
import app.databinding.IndicatorPagerBindingImpl;
import app.databinding.InviteFansItemBinding;
import app.databinding.LuckyAmountBindingImpl;
import app.databinding.ListPageBindingImpl;
import app.databinding.MagicIndicatorBindingImpl;
import app.databinding.MagicPagerBinding;
import app.databinding.MediaPlaybackBindingImpl;
import app.databinding.MeFragmentBinding;
import app.databinding.MemberRequestBindingImpl;
import app.databinding.PriceItemBindingImpl;
import app.databinding.RankListBindingImpl;
import app.databinding.RecyclerListBindingImpl;
import app.databinding.ReportBlockDialogBindingImpl;
import app.databinding.RoomFriendItemBinding;
import app.databinding.RoomGameListBindingImpl;
import app.databinding.RoomPagerBinding;
import app.databinding.RuleBinding;
import app.databinding.SearchTitleBarBindingImpl;
import app.databinding.SettingBindingImpl;
import app.databinding.SummonsReasonBinding;
import app.databinding.TipListBindingImpl;
import app.databinding.TitleBarBindingImpl;
import app.databinding.TopUsersBindingImpl;
import app.databinding.UserInfoDialogBindingImpl;
import app.databinding.UserRankBindingImpl2;
import app.databinding.UserSearchBindingImpl;
import app.databinding.VisitSettingsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every lookup reads the static tables, so any number of instances behave
 * the same. The three tables must agree. A layout id needs an entry in layoutIds, a case with the
 * same number in the switch, and a tag entry in InnerLayoutIdLookup, or one direction of the
 * lookup silently fails.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Translates large resource ids into small dense numbers the switch can use. Capacity 49 matches
   * the 49 puts below. Any layout id not present reads back as 0 from SparseIntArray.get, and 0 is
   * reserved to mean "not handled by this mapper".
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(49);

  static {
    // The numbers start at 1, not 0, because a stored 0 could not be told apart from a missing
    // key. Entries follow alphabetical order of layout name, and each number must match its case
    // label in getDataBinder.
    layoutIds.put(R.layout.ac_kk_add_music_list, 1);
    layoutIds.put(R.layout.ac_kk_dress_up_mall, 2);
    layoutIds.put(R.layout.ac_kk_local_music_list, 3);
    layoutIds.put(R.layout.ac_kk_setting, 4);
    layoutIds.put(R.layout.activity_edit_family, 5);
    layoutIds.put(R.layout.activity_family_background_preview, 6);
    layoutIds.put(R.layout.activity_family_detail, 7);
    layoutIds.put(R.layout.activity_family_rank, 8);
    layoutIds.put(R.layout.activity_fans_hide, 9);
    layoutIds.put(R.layout.activity_media_playback, 10);
    layoutIds.put(R.layout.activity_modify_family_background, 11);
    layoutIds.put(R.layout.activity_ranking, 12);
    layoutIds.put(R.layout.activity_report_block, 13);
    layoutIds.put(R.layout.activity_save_traffic_setting, 14);
    layoutIds.put(R.layout.dialog_buy_dress, 15);
    layoutIds.put(R.layout.dialog_common_bottom_list, 16);
    layoutIds.put(R.layout.dialog_game_loading, 17);
    layoutIds.put(R.layout.dialog_game_menu, 18);
    layoutIds.put(R.layout.dialog_lucky_bag, 19);
    layoutIds.put(R.layout.dialog_lucky_bag_history, 20);
    layoutIds.put(R.layout.dialog_lucky_bag_rule, 21);
    layoutIds.put(R.layout.dialog_member_request_data, 22);
    layoutIds.put(R.layout.dialog_member_search, 23);
    layoutIds.put(R.layout.dialog_member_ship_fee, 24);
    layoutIds.put(R.layout.dialog_modify_room_announcement, 25);
    layoutIds.put(R.layout.dialog_report_block, 26);
    layoutIds.put(R.layout.dialog_room_anchor_info, 27);
    layoutIds.put(R.layout.dialog_room_football_game_rule, 28);
    layoutIds.put(R.layout.dialog_room_user_info, 29);
    layoutIds.put(R.layout.fragment_dress_contain, 30);
    layoutIds.put(R.layout.fragment_festival, 31);
    layoutIds.put(R.layout.fragment_kk_dress_up_list, 32);
    layoutIds.put(R.layout.fragment_kk_me, 33);
    layoutIds.put(R.layout.fragment_kk_msg_mediator, 34);
    layoutIds.put(R.layout.fragment_my_unique, 35);
    layoutIds.put(R.layout.fragment_rank_inside, 36);
    layoutIds.put(R.layout.fragment_rank_outside, 37);
    layoutIds.put(R.layout.fragment_rank_yesterday, 38);
    layoutIds.put(R.layout.fragment_room_bg_list, 39);
    layoutIds.put(R.layout.fragment_room_info, 40);
    layoutIds.put(R.layout.fragment_room_member, 41);
    layoutIds.put(R.layout.fragment_unique, 42);
    layoutIds.put(R.layout.fragment_users_in_room, 43);
    layoutIds.put(R.layout.item_buy_day, 44);
    layoutIds.put(R.layout.layout_family_summons_pop, 45);
    layoutIds.put(R.layout.list_kk_item_friend, 46);
    layoutIds.put(R.layout.list_kk_item_share_fans, 47);
    layoutIds.put(R.layout.view_family_rank_header, 48);
    // Last number is 49, equal to the table capacity and to the highest case label. A new layout
    // would take 50 and need a case 50.
    layoutIds.put(R.layout.view_user_info_family, 49);
  }

  /**
   * Builds the binding for a single root view. If layoutId is unknown it returns null without
   * reading the view, so a caller can try another mapper. If the id is known, it demands a tag and
   * an exact tag match, and either constructs the binding or throws. Example:
   * R.layout.ac_kk_setting reads back 4, the view's tag must equal "layout/ac_kk_setting_0", and a
   * SettingBindingImpl is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Reads 0 for any id not put in layoutIds, which sends control straight to the null return
    // below.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong here, so views from other modules'
      // layouts are never checked by this mapper.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to any case. This throws a
      // RuntimeException rather than returning null, so the caller does not move on to another
      // mapper.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case pairs one local number with one binding class. The class is taken from this
      // switch and cannot be worked out from the layout's file name; for example, case 2
      // (ac_kk_dress_up_mall) builds DressPageBindingImpl.
      switch(localizedLayoutId) {
        case  1: {
          // The constant goes on the left of equals, so a tag of any other type, such as an
          // Integer, simply fails the comparison and reaches the throw below. It never fails with
          // a cast error.
          if ("layout/ac_kk_add_music_list_0".equals(tag)) {
            return new AcKkAddMusicListBindingImpl(component, view);
          }
          // A tag that is present but does not match is reported with the layout name and the tag
          // that was received. Each case ends in either a return or this throw, so no case falls
          // through to the next.
          throw new IllegalArgumentException("The tag for ac_kk_add_music_list is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/ac_kk_dress_up_mall_0".equals(tag)) {
            return new DressPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ac_kk_dress_up_mall is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/ac_kk_local_music_list_0".equals(tag)) {
            return new ListPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ac_kk_local_music_list is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/ac_kk_setting_0".equals(tag)) {
            return new SettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ac_kk_setting is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_edit_family_0".equals(tag)) {
            return new FamilyEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_family is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_family_background_preview_0".equals(tag)) {
            // Returns FamilyHeaderBinding, a class without the Impl suffix, built with the same
            // (component, view) constructor as the others.
            return new FamilyHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_family_background_preview is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_family_detail_0".equals(tag)) {
            return new FamilyDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_family_detail is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_family_rank_0".equals(tag)) {
            return new FamilyRankBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_family_rank is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/activity_fans_hide_0".equals(tag)) {
            return new VisitSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fans_hide is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/activity_media_playback_0".equals(tag)) {
            return new MediaPlaybackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_media_playback is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/activity_modify_family_background_0".equals(tag)) {
            return new FamilyUploadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_modify_family_background is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/activity_ranking_0".equals(tag)) {
            return new IndicatorPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ranking is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/activity_report_block_0".equals(tag)) {
            return new ActivityReportBlockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_report_block is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/activity_save_traffic_setting_0".equals(tag)) {
            return new ActivitySaveTrafficSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_save_traffic_setting is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/dialog_buy_dress_0".equals(tag)) {
            return new DressBuyDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_buy_dress is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/dialog_common_bottom_list_0".equals(tag)) {
            return new RecyclerListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_common_bottom_list is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/dialog_game_loading_0".equals(tag)) {
            return new ImageLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_game_loading is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/dialog_game_menu_0".equals(tag)) {
            return new RoomGameListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_game_menu is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/dialog_lucky_bag_0".equals(tag)) {
            return new LuckyAmountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_lucky_bag is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/dialog_lucky_bag_history_0".equals(tag)) {
            // The lucky-bag history dialog is bound with RoomPagerBinding. The tag check is the
            // only place that links this layout to that class.
            return new RoomPagerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_lucky_bag_history is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/dialog_lucky_bag_rule_0".equals(tag)) {
            return new RuleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_lucky_bag_rule is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/dialog_member_request_data_0".equals(tag)) {
            return new TitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_member_request_data is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/dialog_member_search_0".equals(tag)) {
            return new SearchTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_member_search is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/dialog_member_ship_fee_0".equals(tag)) {
            return new TipListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_member_ship_fee is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/dialog_modify_room_announcement_0".equals(tag)) {
            return new DialogModifyRoomAnnouncementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_modify_room_announcement is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/dialog_report_block_0".equals(tag)) {
            return new ReportBlockDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_report_block is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/dialog_room_anchor_info_0".equals(tag)) {
            return new DialogRoomAnchorInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_room_anchor_info is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/dialog_room_football_game_rule_0".equals(tag)) {
            return new CardTopImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_room_football_game_rule is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/dialog_room_user_info_0".equals(tag)) {
            return new UserInfoDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_room_user_info is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/fragment_dress_contain_0".equals(tag)) {
            return new MagicIndicatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dress_contain is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/fragment_festival_0".equals(tag)) {
            return new CoverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_festival is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/fragment_kk_dress_up_list_0".equals(tag)) {
            // Case 32 uses SyviNexUploadCarBinding, built from the same two arguments.
            return new SyviNexUploadCarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kk_dress_up_list is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/fragment_kk_me_0".equals(tag)) {
            return new MeFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kk_me is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/fragment_kk_msg_mediator_0".equals(tag)) {
            return new MagicPagerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kk_msg_mediator is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/fragment_my_unique_0".equals(tag)) {
            return new RankListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_unique is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/fragment_rank_inside_0".equals(tag)) {
            return new FragmentRankInsideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rank_inside is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/fragment_rank_outside_0".equals(tag)) {
            return new FragmentRankOutsideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rank_outside is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/fragment_rank_yesterday_0".equals(tag)) {
            // Case 38 builds UserRankBindingImpl2.
            return new UserRankBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rank_yesterday is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/fragment_room_bg_list_0".equals(tag)) {
            return new FragmentRoomBgListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_room_bg_list is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/fragment_room_info_0".equals(tag)) {
            return new FragmentRoomInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_room_info is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/fragment_room_member_0".equals(tag)) {
            return new MemberRequestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_room_member is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/fragment_unique_0".equals(tag)) {
            return new CustomIdSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_unique is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/fragment_users_in_room_0".equals(tag)) {
            return new UserSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_users_in_room is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/item_buy_day_0".equals(tag)) {
            return new PriceItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_buy_day is invalid. Received: " + tag);
        }
        case  45: {
          if ("layout/layout_family_summons_pop_0".equals(tag)) {
            return new SummonsReasonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_family_summons_pop is invalid. Received: " + tag);
        }
        case  46: {
          if ("layout/list_kk_item_friend_0".equals(tag)) {
            return new RoomFriendItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_kk_item_friend is invalid. Received: " + tag);
        }
        case  47: {
          if ("layout/list_kk_item_share_fans_0".equals(tag)) {
            return new InviteFansItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_kk_item_share_fans is invalid. Received: " + tag);
        }
        case  48: {
          if ("layout/view_family_rank_header_0".equals(tag)) {
            return new TopUsersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_family_rank_header is invalid. Received: " + tag);
        }
        case  49: {
          if ("layout/view_user_info_family_0".equals(tag)) {
            return new FamilyInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_user_info_family is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in layoutIds. A local number from 1 to 49 always returns
    // or throws inside its case first.
    return null;
  }

  /**
   * Array form of the lookup, used for layouts whose binding spans several root views. It returns
   * null for a null or empty array, for an unknown layout, and, once the tag check passes, also
   * for a known layout, because no case below the check builds a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards the views[0] access below. Without it an empty array would throw
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view form; 0 means the layout belongs elsewhere.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. Tags on the other views in the array are never read
      // here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // The result is null whether or not the layout is listed, provided the first view carries a
    // tag.
    return null;
  }

  /**
   * Looks up the layout id for a root-view tag string. It returns 0 for a null tag or one not in
   * InnerLayoutIdLookup. Example: "layout/item_buy_day_0" gives R.layout.item_buy_day, while
   * "layout/item_buy_day_1" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked before the map lookup so that a null tag gives 0 and never reaches the HashMap.
    if (tag == null) {
      return 0;
    }
    // First use of InnerLayoutIdLookup here triggers its static initializer. The 49-entry map is
    // therefore built only when a tag lookup is first needed, not when this mapper is loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null check. Unboxing a missing key's null directly would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name through InnerBrLookup. Example: 3 gives "click". Any
   * id outside 0 to 13 gives null, because SparseArray.get returns null for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Like the layout map, the id table is loaded by the first call to this method.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers to search when a layout or variable is not found here. A fresh list
   * and fresh mapper instances are built on each call, so callers may keep or change the list
   * without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The video-call module's mapper (com.solnovo) is added by name in the app-level mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    // The base-adapters mapper comes first, ahead of the three module mappers.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Mapper for the main module, referred to by its full class name.
    result.add(new com.example.erban_main.DataBinderMapperImpl());
    // Mapper for the instant-messaging UI kit package.
    result.add(new com.netease.nim.uikit.DataBinderMapperImpl());
    // Mapper for the core module package. With these four entries the list holds four mappers, one
    // under its initial capacity of 5.
    result.add(new com.xiaofeng.xchat_core.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table for binding variables in a nested class, so the table loads only
   * when convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 14 matches the ids 0 to 13 put below. The ids are dense, and each id maps to
     * exactly one variable name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      // Id 0 maps to "_all", placed ahead of the named variables, which run in alphabetical order
      // from id 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "chatUser");
      sKeys.put(2, "chat_coin");
      sKeys.put(3, "click");
      sKeys.put(4, "curPriceIdx");
      sKeys.put(5, "default_select");
      sKeys.put(6, "diamond");
      sKeys.put(7, "gift_count");
      sKeys.put(8, "mount");
      sKeys.put(9, "remain_share_award_times");
      sKeys.put(10, "selected");
      sKeys.put(11, "share_free_call_time");
      sKeys.put(12, "userInfo");
      // Last id is 13. A new variable appended here would need capacity 15 to avoid growing the
      // array.
      sKeys.put(13, "viewModel");
    }
  }

  /**
   * Holds the tag-to-layout table in a nested class, so the map is built only when getLayoutId
   * first runs.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Sized for the same 49 layouts as layoutIds. Its keys must match, character for character,
     * the strings the switch in getDataBinder compares tags against, or a tag would resolve in one
     * direction and not the other.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(49);

    static {
      // Each key is "layout/", then the layout name, then "_0", the same form the switch expects.
      // This first entry pairs with local number 1 in layoutIds.
      sKeys.put("layout/ac_kk_add_music_list_0", R.layout.ac_kk_add_music_list);
      sKeys.put("layout/ac_kk_dress_up_mall_0", R.layout.ac_kk_dress_up_mall);
      sKeys.put("layout/ac_kk_local_music_list_0", R.layout.ac_kk_local_music_list);
      sKeys.put("layout/ac_kk_setting_0", R.layout.ac_kk_setting);
      sKeys.put("layout/activity_edit_family_0", R.layout.activity_edit_family);
      sKeys.put("layout/activity_family_background_preview_0", R.layout.activity_family_background_preview);
      sKeys.put("layout/activity_family_detail_0", R.layout.activity_family_detail);
      sKeys.put("layout/activity_family_rank_0", R.layout.activity_family_rank);
      sKeys.put("layout/activity_fans_hide_0", R.layout.activity_fans_hide);
      sKeys.put("layout/activity_media_playback_0", R.layout.activity_media_playback);
      sKeys.put("layout/activity_modify_family_background_0", R.layout.activity_modify_family_background);
      sKeys.put("layout/activity_ranking_0", R.layout.activity_ranking);
      sKeys.put("layout/activity_report_block_0", R.layout.activity_report_block);
      sKeys.put("layout/activity_save_traffic_setting_0", R.layout.activity_save_traffic_setting);
      sKeys.put("layout/dialog_buy_dress_0", R.layout.dialog_buy_dress);
      sKeys.put("layout/dialog_common_bottom_list_0", R.layout.dialog_common_bottom_list);
      sKeys.put("layout/dialog_game_loading_0", R.layout.dialog_game_loading);
      sKeys.put("layout/dialog_game_menu_0", R.layout.dialog_game_menu);
      sKeys.put("layout/dialog_lucky_bag_0", R.layout.dialog_lucky_bag);
      sKeys.put("layout/dialog_lucky_bag_history_0", R.layout.dialog_lucky_bag_history);
      sKeys.put("layout/dialog_lucky_bag_rule_0", R.layout.dialog_lucky_bag_rule);
      sKeys.put("layout/dialog_member_request_data_0", R.layout.dialog_member_request_data);
      sKeys.put("layout/dialog_member_search_0", R.layout.dialog_member_search);
      sKeys.put("layout/dialog_member_ship_fee_0", R.layout.dialog_member_ship_fee);
      sKeys.put("layout/dialog_modify_room_announcement_0", R.layout.dialog_modify_room_announcement);
      sKeys.put("layout/dialog_report_block_0", R.layout.dialog_report_block);
      sKeys.put("layout/dialog_room_anchor_info_0", R.layout.dialog_room_anchor_info);
      sKeys.put("layout/dialog_room_football_game_rule_0", R.layout.dialog_room_football_game_rule);
      sKeys.put("layout/dialog_room_user_info_0", R.layout.dialog_room_user_info);
      sKeys.put("layout/fragment_dress_contain_0", R.layout.fragment_dress_contain);
      sKeys.put("layout/fragment_festival_0", R.layout.fragment_festival);
      sKeys.put("layout/fragment_kk_dress_up_list_0", R.layout.fragment_kk_dress_up_list);
      sKeys.put("layout/fragment_kk_me_0", R.layout.fragment_kk_me);
      sKeys.put("layout/fragment_kk_msg_mediator_0", R.layout.fragment_kk_msg_mediator);
      sKeys.put("layout/fragment_my_unique_0", R.layout.fragment_my_unique);
      sKeys.put("layout/fragment_rank_inside_0", R.layout.fragment_rank_inside);
      sKeys.put("layout/fragment_rank_outside_0", R.layout.fragment_rank_outside);
      sKeys.put("layout/fragment_rank_yesterday_0", R.layout.fragment_rank_yesterday);
      sKeys.put("layout/fragment_room_bg_list_0", R.layout.fragment_room_bg_list);
      sKeys.put("layout/fragment_room_info_0", R.layout.fragment_room_info);
      sKeys.put("layout/fragment_room_member_0", R.layout.fragment_room_member);
      sKeys.put("layout/fragment_unique_0", R.layout.fragment_unique);
      sKeys.put("layout/fragment_users_in_room_0", R.layout.fragment_users_in_room);
      sKeys.put("layout/item_buy_day_0", R.layout.item_buy_day);
      sKeys.put("layout/layout_family_summons_pop_0", R.layout.layout_family_summons_pop);
      sKeys.put("layout/list_kk_item_friend_0", R.layout.list_kk_item_friend);
      sKeys.put("layout/list_kk_item_share_fans_0", R.layout.list_kk_item_share_fans);
      sKeys.put("layout/view_family_rank_header_0", R.layout.view_family_rank_header);
      // Closes the map at 49 entries, matching layoutIds entry 49 and case 49.
      sKeys.put("layout/view_user_info_family_0", R.layout.view_user_info_family);
    }
  }
}
