/*
 * Abstract data-binding base for the chat screen layout. It exposes one final, non-null reference
 * per view the screen code touches, from the header and status bar through the message list and
 * input bar to the gift, recording and template-text widgets. The views arrive already resolved
 * through the protected constructor, which the subclass calls with entries from its binding array,
 * and they never change afterward. Two bindable variables, a user-info view model and a chat user,
 * are held in protected fields and set through abstract setters that the subclass implements.
 */
package app.databinding2;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.present.widget.PresentPanel;
import com.synenix.xy.present.widget.RedEnvelopeLayout;
import com.synenix.xy.widget.ImageCircleView;
import com.synenix.xy.widget.MarqueeAlarmView;
import com.synenix.xy.widget.NoticeView;
import com.synenix.xy.widget.RecordButton;
import com.synenix.xy.widget.RecordRectButton;
import com.opensource.svgaplayer.SVGAImageView;

import profile.viewmodel.UserInfoViewModel;

public abstract class ActivityChatBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnAudio;

  @NonNull
  public final ConstraintLayout btnChargePic;

  /**
   * Slot 3 in the implementation's binding array. Its enabled state is bound to the inverse of the
   * view model's checked state, so it is disabled only while that value is true.
   */
  @NonNull
  public final TextView tvSend;

  @NonNull
  public final LinearLayout btnModel;

  @NonNull
  public final LinearLayout btnPic;

  @NonNull
  public final RecordRectButton btnRecord;

  @NonNull
  public final RecordButton btnTalk;

  @NonNull
  public final ImageView btnTalkMsg;

  @NonNull
  public final RelativeLayout btnVideo;

  /**
   * Resolved from the layout id et_chat_act_edit_msg, not from an id matching this field name.
   */
  @NonNull
  public final EditText etChatMsg;

  @NonNull
  public final EditText etModel1;

  @NonNull
  public final EditText etModel2;

  @NonNull
  public final EditText etModel3;

  /**
   * Slot 1 of the binding array, located by tag rather than by id. It is a separate view from the
   * implementation's own rootLayout in slot 0.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final FrameLayout flTalkLayout;

  @NonNull
  public final FrameLayout flTalkLockLayout;

  /**
   * Comes from header_img_btn_back; tvHeaderConfirm and tvHeaderTitle likewise come from
   * header_tv_confirm and header_tv_title.
   */
  @NonNull
  public final ImageView imgBtnBack;

  @NonNull
  public final TextView tvHeaderConfirm;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final ImageView imgvVideo;

  /**
   * Mapped from the id iv_acivity_chat_chatge_pic, spelled exactly as in the layout, so searching
   * the layout by this field name will not find it.
   */
  @NonNull
  public final ImageView ivChargePic;

  @NonNull
  public final ImageView ivChargePicTips;

  @NonNull
  public final SVGAImageView ivActivitySayHi;

  @NonNull
  public final ImageView ivActivityChatSupreme;

  @NonNull
  public final ImageView ivActivityChatVoice;

  @NonNull
  public final ImageCircleView ivHeaderPhoto;

  @NonNull
  public final ImageView ivMore;

  /**
   * Declared a LinearLayout but resolved from the id iv_present.
   */
  @NonNull
  public final LinearLayout llPresent;

  @NonNull
  public final RelativeLayout layoutChatBottom;

  @NonNull
  public final View layoutChatBottomOverlay;

  @NonNull
  public final View layoutPresentTrumpet;

  @NonNull
  public final LinearLayout llBottomTab;

  @NonNull
  public final LinearLayout llCharModel;

  @NonNull
  public final LinearLayout llChatGoldTip;

  @NonNull
  public final LinearLayout llChatModelText;

  /**
   * Resolved from the short layout id mav.
   */
  @NonNull
  public final MarqueeAlarmView marqueeAlarmView;

  @NonNull
  public final NoticeView noticeView;

  @NonNull
  public final PresentPanel panel;

  /**
   * The message list; ptrChatListOverlay is a separate plain view with its own id.
   */
  @NonNull
  public final RecyclerView ptrChatList;

  @NonNull
  public final View ptrChatListOverlay;

  @NonNull
  public final RedEnvelopeLayout reActivityChat;

  @NonNull
  public final ConstraintLayout rlChatBottom;

  @NonNull
  public final ConstraintLayout rlHeader;

  @NonNull
  public final LinearLayout rlStatusBar;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final SVGAImageView svgaFree;

  @NonNull
  public final SVGAImageView svgaSuperGift;

  @NonNull
  public final SVGAImageView svgaUserFree1;

  @NonNull
  public final TextView tvActivityChatChatModel;

  @NonNull
  public final TextView tvActivityChatChatTemplateTips1;

  @NonNull
  public final TextView tvActivityChatChatTemplateTips2;

  @NonNull
  public final TextView tvActivityChatStatus;

  @NonNull
  public final TextView tvChatBalance;

  @NonNull
  public final TextView tvChatBuy;

  /**
   * Slot 2. Its text is rebound to the decimal string of the current user's gift count, and shows
   * 0 when no user value is present.
   */
  @NonNull
  public final TextView tvGiftCount;

  @NonNull
  public final TextView tvDesc2;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvModelText1;

  @NonNull
  public final TextView tvModelText2;

  @NonNull
  public final TextView tvModelText3;

  @NonNull
  public final TextView tvTalkTips;

  @NonNull
  public final ImageView tvb;

  @NonNull
  public final TextView tvs;

  @NonNull
  public final View vActivityChatSupremeCircle;

  @NonNull
  public final View viewOverlay;

  /**
   * Read once per binding pass; its user-info and checked-state LiveData drive tvGiftCount and
   * tvSend. Replacing it through setViewModel marks every dependent expression dirty.
   */
  protected UserInfoViewModel mViewModel;

  /**
   * Assigned by setChatUser; in the implementation, setting it marks no dirty flag and requests no
   * rebind.
   */
  protected ChatUser mChatUser;

  /**
   * Takes the binding component, the root view and the count of locally observed fields for
   * ViewDataBinding, then one view per field in declaration order. The subclass casts each
   * argument from its binding array, so the parameter order here must match the cast order there.
   * A mismatch either throws ClassCastException or silently swaps views of the same type.
   */
  protected ActivityChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnAudio, ConstraintLayout btnChargePic, TextView tvSend, LinearLayout btnModel,
      LinearLayout btnPic, RecordRectButton btnRecord, RecordButton btnTalk, ImageView btnTalkMsg,
      RelativeLayout btnVideo, EditText etChatMsg, EditText etModel1, EditText etModel2,
      EditText etModel3, RelativeLayout rlRoot, FrameLayout flTalkLayout,
      FrameLayout flTalkLockLayout, ImageView imgBtnBack, TextView tvHeaderConfirm,
      TextView tvHeaderTitle, ImageView imgvVideo, ImageView ivChargePic, ImageView ivChargePicTips,
      SVGAImageView ivActivitySayHi, ImageView ivActivityChatSupreme, ImageView ivActivityChatVoice,
      ImageCircleView ivHeaderPhoto, ImageView ivMore, LinearLayout llPresent,
      RelativeLayout layoutChatBottom, View layoutChatBottomOverlay, View layoutPresentTrumpet,
      LinearLayout llBottomTab, LinearLayout llCharModel, LinearLayout llChatGoldTip,
      LinearLayout llChatModelText, MarqueeAlarmView marqueeAlarmView, NoticeView noticeView,
      PresentPanel panel, RecyclerView ptrChatList, View ptrChatListOverlay,
      RedEnvelopeLayout reActivityChat, ConstraintLayout rlChatBottom, ConstraintLayout rlHeader,
      LinearLayout rlStatusBar, HorizontalScrollView scrollView, View statusBarView,
      SVGAImageView svgaFree, SVGAImageView svgaSuperGift, SVGAImageView svgaUserFree1,
      TextView tvActivityChatChatModel, TextView tvActivityChatChatTemplateTips1,
      TextView tvActivityChatChatTemplateTips2, TextView tvActivityChatStatus,
      TextView tvChatBalance, TextView tvChatBuy, TextView tvGiftCount, TextView tvDesc2,
      TextView tvDescription, TextView tvModelText1, TextView tvModelText2, TextView tvModelText3,
      TextView tvTalkTips, ImageView tvb, TextView tvs, View vActivityChatSupremeCircle,
      View viewOverlay) {
    // Passes _localFieldCount on so the superclass can hold one observer per locally watched
    // field. The implementation passes 3, matching its registration ids 0 to 2.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAudio = btnAudio;
    this.btnChargePic = btnChargePic;
    this.tvSend = tvSend;
    this.btnModel = btnModel;
    this.btnPic = btnPic;
    this.btnRecord = btnRecord;
    this.btnTalk = btnTalk;
    this.btnTalkMsg = btnTalkMsg;
    this.btnVideo = btnVideo;
    this.etChatMsg = etChatMsg;
    this.etModel1 = etModel1;
    this.etModel2 = etModel2;
    this.etModel3 = etModel3;
    this.rlRoot = rlRoot;
    this.flTalkLayout = flTalkLayout;
    this.flTalkLockLayout = flTalkLockLayout;
    this.imgBtnBack = imgBtnBack;
    this.tvHeaderConfirm = tvHeaderConfirm;
    this.tvHeaderTitle = tvHeaderTitle;
    this.imgvVideo = imgvVideo;
    this.ivChargePic = ivChargePic;
    this.ivChargePicTips = ivChargePicTips;
    this.ivActivitySayHi = ivActivitySayHi;
    this.ivActivityChatSupreme = ivActivityChatSupreme;
    this.ivActivityChatVoice = ivActivityChatVoice;
    this.ivHeaderPhoto = ivHeaderPhoto;
    this.ivMore = ivMore;
    this.llPresent = llPresent;
    this.layoutChatBottom = layoutChatBottom;
    this.layoutChatBottomOverlay = layoutChatBottomOverlay;
    this.layoutPresentTrumpet = layoutPresentTrumpet;
    this.llBottomTab = llBottomTab;
    this.llCharModel = llCharModel;
    this.llChatGoldTip = llChatGoldTip;
    this.llChatModelText = llChatModelText;
    this.marqueeAlarmView = marqueeAlarmView;
    this.noticeView = noticeView;
    this.panel = panel;
    this.ptrChatList = ptrChatList;
    this.ptrChatListOverlay = ptrChatListOverlay;
    this.reActivityChat = reActivityChat;
    this.rlChatBottom = rlChatBottom;
    this.rlHeader = rlHeader;
    this.rlStatusBar = rlStatusBar;
    this.scrollView = scrollView;
    this.statusBarView = statusBarView;
    this.svgaFree = svgaFree;
    this.svgaSuperGift = svgaSuperGift;
    this.svgaUserFree1 = svgaUserFree1;
    this.tvActivityChatChatModel = tvActivityChatChatModel;
    this.tvActivityChatChatTemplateTips1 = tvActivityChatChatTemplateTips1;
    this.tvActivityChatChatTemplateTips2 = tvActivityChatChatTemplateTips2;
    this.tvActivityChatStatus = tvActivityChatStatus;
    this.tvChatBalance = tvChatBalance;
    this.tvChatBuy = tvChatBuy;
    this.tvGiftCount = tvGiftCount;
    this.tvDesc2 = tvDesc2;
    this.tvDescription = tvDescription;
    this.tvModelText1 = tvModelText1;
    this.tvModelText2 = tvModelText2;
    this.tvModelText3 = tvModelText3;
    this.tvTalkTips = tvTalkTips;
    this.tvb = tvb;
    this.tvs = tvs;
    this.vActivityChatSupremeCircle = vActivityChatSupremeCircle;
    this.viewOverlay = viewOverlay;
  }

  /**
   * Implementations store the chat user; null is accepted.
   */
  public abstract void setChatUser(@Nullable ChatUser chatUser);

  /**
   * Implementations store the view model and request a rebind so tvSend and tvGiftCount reflect
   * its data. Null is accepted: it leaves tvSend enabled and the gift count text at 0.
   */
  public abstract void setViewModel(@Nullable UserInfoViewModel viewModel);
}
