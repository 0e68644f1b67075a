/*
 * Runs the treasure box features of the voice room: a bottom dialog with box levels, reward grid
 * and top contributors, plus a reward-result overlay. showDialog binds the dialog views and then
 * calls fetchTreasureBoxDetail, whose response goes to applyDetail; that method fills the shared
 * box, reward and contributor lists, and onItemClick re-renders them when a box is tapped. The
 * overlay comes from a ViewStub inflated in lazyInitView, is filled by showRewardResult, and is
 * animated in or out by setVisible with 2 (show) or 3 (hide). The constructor registers the module
 * with CoreManager so that room changes close both views, and onDestroy removes that registration.
 */
package com.talvevex.kc.room.chatroom.module;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arasthel.spannedgridlayoutmanager.SpanSize;
import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager;
import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.talvevex.kc.adapter.TreasureBoxAdapter;
import com.talvevex.kc.adapter.TreasureBoxRewardAdapter;
import com.talvevex.kc.adapter.TreasureBoxRewardResultAdapter;
import com.talvevex.kc.bean.TreasureBoxDetailBean;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.widget.dialog.UserInfoDialog;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.talvevex.kc.utils.ClientUtils;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.interfaces.IBaseMultiPartMvpView;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTreasureBox3Attachment;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.ICoreRoomCoreClient;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.RainbowTextView;
import com.xiaofeng.xchat_framework.base.ClearAnimationListener;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

import anim.AnimationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.room.game.AvRoomPresenter;

import kotlin.jvm.functions.Function1;

/**
 * The dialog's rule button, the contributor icons and the overlay all pass this module as their
 * click listener, so every tap ends in onClick; taps on boxes in the box strip arrive in
 * onItemClick.
 */
public class TreasureBoxModule extends BaseModule<AVRoomMvpActivityV2, AvRoomPresenter> implements IBaseMultiPartMvpView, BaseQuickAdapter.OnItemClickListener {
    /**
     * Set from each successful detail response and passed to the rule web dialog. It stays null
     * until the first response arrives.
     */
    private String ruleUrl;
    private RecyclerView boxRecycler;
    private ProgressBar progressBar;

    private ConstraintLayout topContributorsLayout;
    private UserHeadView topAvatar1;
    private UserHeadView topAvatar2;
    private UserHeadView topAvatar3;
    private RainbowTextView topNick1;
    private RainbowTextView topNick2;
    private RainbowTextView topNick3;
    private ImageView topUserIcon1;
    private ImageView topUserIcon2;
    private ImageView topUserIcon3;

    private RecyclerView rewardRecycler;
    private TextView titleText;

    /**
     * Both adapters are rebuilt on every onBind, with boxList and rewardList as their data.
     */
    private TreasureBoxAdapter boxAdapter;
    private TreasureBoxRewardAdapter rewardAdapter;
    private ImageView ruleButton;

    private RecyclerView rewardResultRecycler;
    private TextView rewardResultText;
    private TextView rewardResultConfirm;
    /**
     * Created in lazyInitView. Until then showRewardResult and showNotGotReward have no list to
     * fill.
     */
    private List<CoreTreasureBox3Attachment.RewardUserListBean.RewardListBean> rewardResultList;
    private TreasureBoxRewardResultAdapter rewardResultAdapter;

    private List<TreasureBoxDetailBean.BoxListBean> boxList = new ArrayList<>();
    private List<TreasureBoxDetailBean.BoxListBean.TopUserListBean> topUserList = new ArrayList<>();
    private List<TreasureBoxDetailBean.BoxListBean.RewardListBean> rewardList = new ArrayList<>();

    private CoreTreasureBox3Attachment treasureBoxAttachment;
    /**
     * The dialog opened most recently. Every dismiss path checks it for null, because it is unset
     * before showDialog.
     */
    private CustomDialog dialog;

    public TreasureBoxModule(AVRoomMvpActivityV2 parent, AvRoomPresenter presenter, View root) {
        super(parent, parent, presenter, root);
        //注册connect监听
        CoreManager.addClient(this);
    }

    /**
     * Sends the default params plus room uid, current uid and ticket. Only a successful result
     * reaches applyDetail. A failed result or an error leaves the dialog exactly as it was.
     */
    private void fetchTreasureBoxDetail() {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("roomUid", AvRoomDataManager.get().getRoomInfo().getUid() + "");
        params.put("uid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        RxNetClient.getInstance().request(UriProvider.getTreasureBoxDetail(), params, new RxNetClient.ResponseCallback<ServiceResult<TreasureBoxDetailBean>>() {
            @Override
            public void onResponse(ServiceResult<TreasureBoxDetailBean> result) {
                if (result.isSuccess()) {
                    applyDetail(result.getData());
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Fills the three podium slots from topUserList by index. A slot without an entry gets an
     * empty nick and the default avatar, so with two users the third slot is blanked. The dialog
     * then switches to the contributors title, hides the progress bar and reward grid, and shows
     * the contributors layout.
     */
    private void showTopContributors() {
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                if (topUserList.size() > i) {
                    topNick1.setNickAuto(topUserList.get(i).getColorNameId(), topUserList.get(i).getNick(), VipManagerV2.getInstance().getVipName(topUserList.get(i).getNick(), topUserList.get(i).getNobleId(), R.color.color_FFF7AE));
                    topAvatar1.loadImage("", false, topUserList.get(i).getAvatar());
                } else {
                    topNick1.setText("");
                    topAvatar1.setDefaultImage(R.drawable.ic_default_circle);
                }
            }
            if (i == 1) {
                if (topUserList.size() > i) {
                    topNick2.setNickAuto(topUserList.get(i).getColorNameId(), topUserList.get(i).getNick(), VipManagerV2.getInstance().getVipName(topUserList.get(i).getNick(), topUserList.get(i).getNobleId(), R.color.color_FFF7AE));
                    topAvatar2.loadImage("", false, topUserList.get(i).getAvatar());
                } else {
                    topNick2.setText("");
                    topAvatar2.setDefaultImage(R.drawable.ic_default_circle);
                }
            }
            if (i == 2) {
                if (topUserList.size() > i) {
                    topNick3.setNickAuto(topUserList.get(i).getColorNameId(), topUserList.get(i).getNick(), VipManagerV2.getInstance().getVipName(topUserList.get(i).getNick(), topUserList.get(i).getNobleId(), R.color.color_FFF7AE));
                    topAvatar3.loadImage("", false, topUserList.get(i).getAvatar());
                } else {
                    topNick3.setText("");
                    topAvatar3.setDefaultImage(R.drawable.ic_default_circle);
                }
            }
        }
        titleText.setText(R.string.treasure_box_top_contributors);
        progressBar.setVisibility(View.GONE);
        topContributorsLayout.setVisibility(View.VISIBLE);
        rewardRecycler.setVisibility(View.GONE);
    }

    /**
     * Clearing the list makes the adapter fall back to the "lose" empty view set in lazyInitView.
     * The highlight starts where "%s" sits in the unformatted template and spans the name's
     * length. This works because formatting puts the name at that same index, as long as nothing
     * earlier in the template changes length. For example, with template "A %s lost" and name
     * "Amy", the span covers indices 2 to 5.
     */
    private void showNotGotReward(String name) {
        rewardResultList.clear();
        rewardResultAdapter.notifyDataSetChanged();
        int reStartIndex = mContext.getString(R.string.treasure_box_not_got_reward).indexOf("%s");
        int reEndIndex = name.length();
        String text = mContext.getString(R.string.treasure_box_not_got_reward, name);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFF964")), reStartIndex, reStartIndex + reEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rewardResultText.setText(ssb);
    }

    /**
     * A null list leaves rewardList untouched. In LTR the order is kept and origin item 0 gets
     * itemType 1, the large cell. In RTL the middle item counts down to 0 first, then the tail
     * runs from the last item down to middle+1. With size 5 the order becomes 2,1,0,4,3, and
     * origin 0 lands at position 2, which is size/2, the position the span lookup makes 4x4. The
     * itemType is set on the caller's bean itself.
     */
    private void fillRewardList(List<TreasureBoxDetailBean.BoxListBean.RewardListBean> origin) {
        if (origin != null) {
            rewardList.clear();
            if (LocaleUtils.isRtl()) {
                // The extra i < size check matters only for an empty list, where i starts at 0 and
                // nothing must be read.
                for (int i = origin.size() / 2; i > -1 && i < origin.size(); i--) {
                    if (i == 0) {
                        origin.get(i).setItemType(1);
                    }
                    rewardList.add(origin.get(i));
                }

                for (int i = origin.size() - 1; i > origin.size() / 2; i--) {
                    rewardList.add(origin.get(i));
                }
            } else {
                for (int i = 0; i < origin.size(); i++) {
                    if (i == 0) {
                        origin.get(i).setItemType(1);
                    }
                    rewardList.add(origin.get(i));
                }
            }


            rewardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties every shared list and blanks the podium, so the next dialog opening starts from a
     * clean state.
     */
    private void resetViews() {
        boxList.clear();
        boxAdapter.notifyDataSetChanged();

        rewardList.clear();
        rewardAdapter.notifyDataSetChanged();

        progressBar.setProgress(0);

        topUserList.clear();
        topNick1.setText("");
        topAvatar1.setDefaultImage(R.drawable.ic_default_circle);
        topNick2.setText("");
        topAvatar2.setDefaultImage(R.drawable.ic_default_circle);
        topNick3.setText("");
        topAvatar3.setDefaultImage(R.drawable.ic_default_circle);
    }

    /**
     * A null detail, which the dismiss callback passes deliberately, resets the views instead of
     * rendering anything.
     */
    private void applyDetail(TreasureBoxDetailBean detailBean) {
        if (detailBean == null) {
            // 无数据时恢复默认显示
            resetViews();
            return;
        }
        ruleUrl = detailBean.getRuleUrl();
        if (detailBean.getBoxList() != null) {
            // Boxes below the current level are marked 2, meaning finished. Boxes above it keep
            // the status they arrived with. Only the box at the current level is checked and
            // drives the reward grid and progress.
            int currentBoxLevel = detailBean.getCurrentBoxLevel();
            boxList.clear();
            boolean isBoxProgress = false;
            for (int index = 0; index < detailBean.getBoxList().size(); ++index) {
                TreasureBoxDetailBean.BoxListBean boxBean = detailBean.getBoxList().get(index);
                if (currentBoxLevel > boxBean.getBoxLevel()) {
                    boxBean.setStatus(2);
                } else if (currentBoxLevel == boxBean.getBoxLevel()) {
                    // This local shadows the field. A null list keeps the contributors from the
                    // previous render.
                    List<TreasureBoxDetailBean.BoxListBean.TopUserListBean> topUserList = boxBean.getTopUserList();
                    if (topUserList != null) {
                        TreasureBoxModule.this.topUserList.clear();
                        TreasureBoxModule.this.topUserList.addAll(topUserList);
                    }
                    // The current box counts as in progress while sendGold is below requireGold,
                    // or while it has no contributors. Otherwise it is shown as finished.
                    isBoxProgress = boxBean.getRequireGold() > boxBean.getSendGold() || TreasureBoxModule.this.topUserList.size() == 0;
                    boxBean.setStatus(isBoxProgress ? 1 : 2);
                    boxBean.setChecked(true);
                    fillRewardList(boxBean.getRewardList());
                    int newProgress = 0;
                    // A zero on either side gives 0 and avoids dividing by zero. For example, 250
                    // sent of 1000 required gives 25.
                    if (boxBean.getSendGold() != 0 && boxBean.getRequireGold() != 0) {
                        newProgress = (int) ((boxBean.getSendGold() * 1.0 / boxBean.getRequireGold()) * 100);
                    }
                    progressBar.setProgress(newProgress, true);
                }
                boxList.add(boxBean);
            }
            boxAdapter.notifyDataSetChanged();
            // If no box matches the current level, isBoxProgress stays false and the contributors
            // view is shown with whatever topUserList already holds.
            if (isBoxProgress) {
                titleText.setText(R.string.treasure_box_progress);
                progressBar.setVisibility(View.VISIBLE);
                topContributorsLayout.setVisibility(View.GONE);
                rewardRecycler.setVisibility(View.VISIBLE);
                return;
            }
            showTopContributors();
        }
    }

    /**
     * applyDetail works on the views assigned in onBind, so the fetch at the end depends on onBind
     * having bound them. Each call creates a new dialog and rebinds all fields and adapters.
     */
    public void showDialog() {
        dialog = CustomDialog.show(new OnBindView<CustomDialog>(R.layout.layout_treasure_box) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                boxRecycler = v.findViewById(R.id.rv_layout_treasure_box);
                progressBar = v.findViewById(R.id.pb_layout_treasure_box);
                titleText = v.findViewById(R.id.tv_layout_treasure_box_question);
                topContributorsLayout = v.findViewById(R.id.cl_layout_treasure_box_top_contributors);
                topAvatar1 = v.findViewById(R.id.uv_item_treasure_box_top_contributors1);
                topAvatar2 = v.findViewById(R.id.uv_item_treasure_box_top_contributors2);
                topAvatar3 = v.findViewById(R.id.uv_item_treasure_box_top_contributors3);
                topNick1 = v.findViewById(R.id.tv_item_treasure_box_top_contributors_nick1);
                topNick2 = v.findViewById(R.id.tv_item_treasure_box_top_contributors_nick2);
                topNick3 = v.findViewById(R.id.tv_item_treasure_box_top_contributors_nick3);
                topUserIcon1 = v.findViewById(R.id.iv_item_treasure_box_top_contributors1);
                topUserIcon2 = v.findViewById(R.id.iv_item_treasure_box_top_contributors2);
                topUserIcon3 = v.findViewById(R.id.iv_item_treasure_box_top_contributors3);
                rewardRecycler = v.findViewById(R.id.rv_layout_treasure_box_reward);
                ruleButton = v.findViewById(R.id.iv_layout_treasure_box_question);

                // A horizontal strip of boxes. Taps go to onItemClick, which indexes into boxList.
                boxRecycler.setLayoutManager(new LinearLayoutManager(TreasureBoxModule.this.getContext(), LinearLayoutManager.HORIZONTAL, false));
                boxAdapter = new TreasureBoxAdapter(boxList);
                boxAdapter.setOnItemClickListener(TreasureBoxModule.this);
                boxRecycler.setAdapter(boxAdapter);

                rewardAdapter = new TreasureBoxRewardAdapter(rewardList);
                // The lookup gives one cell 4x4 and every other cell 2x2. That cell is position 0
                // in LTR and position size/2 in RTL, the same place fillRewardList puts the item
                // marked itemType 1. Both methods must change together.
                SpannedGridLayoutManager spannedGridLayoutManager =
                        new SpannedGridLayoutManager(SpannedGridLayoutManager.Orientation.VERTICAL, 10);
                spannedGridLayoutManager.setSpanSizeLookup(new SpannedGridLayoutManager.SpanSizeLookup(
                        new Function1<Integer, SpanSize>() {
                            @Override
                            public SpanSize invoke(Integer position) {
                                if (LocaleUtils.isRtl()) {
                                    if (position == rewardList.size() / 2) {
                                        return new SpanSize(4, 4);
                                    } else {
                                        return new SpanSize(2, 2);
                                    }
                                }

                                if (position == 0) {
                                    return new SpanSize(4, 4);
                                } else {
                                    return new SpanSize(2, 2);
                                }
                            }
                        }
                ));
                // Items at adapter positions above 3 get a 3dp top gap. The first four positions
                // get none.
                rewardRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int position = parent.getChildAdapterPosition(view);
                        if (position > 3) {
                            outRect.top = AppUtil.dpToPx(3.0F);
                        }
                    }
                });
                rewardRecycler.setLayoutManager(spannedGridLayoutManager);

                rewardRecycler.setAdapter(rewardAdapter);
                ruleButton.setOnClickListener(TreasureBoxModule.this);
                topUserIcon1.setOnClickListener(TreasureBoxModule.this);
                topUserIcon2.setOnClickListener(TreasureBoxModule.this);
                topUserIcon3.setOnClickListener(TreasureBoxModule.this);
            }
        }, CustomDialog.ALIGN.BOTTOM).setDialogLifecycleCallback(new DialogLifecycleCallback<CustomDialog>() {
            @Override
            public void onDismiss(CustomDialog customDialog) {
                // Resetting on dismiss empties the shared lists, so a later showDialog does not
                // show stale boxes before its own response arrives.
                applyDetail(null);
                super.onDismiss(customDialog);
            }
        });
        fetchTreasureBoxDetail();
    }

    /**
     * Searches the attachment's winners for the current uid. A match with a non-empty reward list
     * fills the overlay and highlights the draw user's nick in the "got reward" text, using the
     * same span rule as showNotGotReward. If the winners list is non-empty but the user is not in
     * it with rewards, the "not got" text is shown. If the winners list is empty, nothing changes.
     * This method does not show the overlay itself, and it needs lazyInitView to have run first.
     */
    public void showRewardResult(CoreTreasureBox3Attachment treasureBoxAttachment) {
        this.treasureBoxAttachment = treasureBoxAttachment;
        List<CoreTreasureBox3Attachment.RewardUserListBean> rewardUserList = treasureBoxAttachment.getRewardUserList();
        long uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        boolean isInList = false;
        if (EmptyUtils.isNotEmpty(rewardUserList)) {
            // The loop does not break, so a uid that appears twice is rendered from its last
            // entry.
            for (int i = 0; i < rewardUserList.size(); i++) {
                if (rewardUserList.get(i).getUid() == uid) {
                    List<CoreTreasureBox3Attachment.RewardUserListBean.RewardListBean> rewardList = rewardUserList.get(i).getRewardList();
                    if (EmptyUtils.isNotEmpty(rewardList)) {
                        rewardResultList.clear();
                        rewardResultList.addAll(rewardList);
                        rewardResultAdapter.notifyDataSetChanged();
                        int reStartIndex = mContext.getString(R.string.treasure_box_got_reward).indexOf("%s");
                        int reEndIndex = treasureBoxAttachment.getDrawUser().getNick().length();
                        String text = mContext.getString(R.string.treasure_box_got_reward, treasureBoxAttachment.getDrawUser().getNick());
                        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFF964")), reStartIndex, reStartIndex + reEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        rewardResultText.setText(ssb);
                        isInList = true;
                    }
                }
            }
            if (!isInList) {
                showNotGotReward(treasureBoxAttachment.getDrawUser().getNick());
            }
        }
    }

    @Override
    protected void lazyInitView() {
        // After inflate, the ViewStub is replaced in its parent, so on later calls findViewById
        // returns null and setup runs only once.
        ViewStub viewStub = mRootLayout.findViewById(R.id.vs_room_treasure_box_reward_result);
        if (viewStub != null) {
            viewStub.inflate();
            mCurrentLayout = mRootLayout.findViewById(R.id.fl_layout_treasure_box_reward_result_root);
            rewardResultRecycler = mCurrentLayout.findViewById(R.id.rv_layout_treasure_box_reward_result);
            rewardResultText = mCurrentLayout.findViewById(R.id.tv_layout_treasure_box_reward_result);
            rewardResultConfirm = mCurrentLayout.findViewById(R.id.tv_layout_treasure_box_reward_result_confirm);
            rewardResultConfirm.setOnClickListener(this);
            mCurrentLayout.setOnClickListener(this);

            rewardResultList = new ArrayList<>();
            rewardResultAdapter = new TreasureBoxRewardResultAdapter(rewardResultList);
            rewardResultRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rewardResultAdapter.bindToRecyclerView(rewardResultRecycler);
            // When the result list is empty, the adapter shows the "lose" layout instead of reward
            // items.
            rewardResultAdapter.setEmptyView(R.layout.item_treasure_box_reward_lose);
        }
    }

    @Override
    public boolean onBackPressed() {
        // While the overlay is visible, back hides it and consumes the event. Otherwise the base
        // module decides.
        if (mCurrentLayout != null && mCurrentLayout.isShown()) {
            setVisible(3);
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_layout_treasure_box_question) {
            // 点击宝箱规则按钮
            ClientUtils.showRuleWebDialog(mRootActivity, R.layout.layout_treasure_box_rule, ruleUrl, 485);
        } else if (v.getId() == R.id.iv_item_treasure_box_top_contributors1) {
            // 点击top_1用户
            if (!topUserList.isEmpty()) {
                // Each contributor icon opens the profile at its index only if topUserList holds
                // that many entries. When the profile dialog reports an action, the treasure
                // dialog is closed too.
                ClientUtils.showUserInfoDialogWithListener(mContext, topUserList.get(0).getUid(), new UserInfoDialog.UserInfoDialogListener() {
                    @Override
                    public void onActionDone() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.iv_item_treasure_box_top_contributors2) {
            // 点击top_2用户
            if (topUserList.size() > 1) {
                ClientUtils.showUserInfoDialogWithListener(mContext, topUserList.get(1).getUid(), new UserInfoDialog.UserInfoDialogListener() {
                    @Override
                    public void onActionDone() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.iv_item_treasure_box_top_contributors3) {
            // 点击top_3用户
            if (topUserList.size() > 2) {
                ClientUtils.showUserInfoDialogWithListener(mContext, topUserList.get(2).getUid(), new UserInfoDialog.UserInfoDialogListener() {
                    @Override
                    public void onActionDone() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.tv_layout_treasure_box_reward_result_confirm) {
            // Both the confirm button and a tap on the overlay background hide the overlay.
            setVisible(3);
        } else if (v.getId() == R.id.fl_layout_treasure_box_reward_result_root) {
            setVisible(3);
        }
    }

    /**
     * 房间变更的回调
     */
    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreChangedRoom(long newRoomId, long oldRoomId) {
        // On a room change the overlay is hidden and the dialog is dismissed. The dismiss also
        // resets the shared lists through the lifecycle callback.
        setVisible(3);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters what the constructor registered, so that no further room events reach this
        // module.
        CoreManager.removeClient(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 点击了宝箱进度标
        if (boxList == null || position < 0 || position >= boxList.size()) {
            return;
        }

        // Exactly one box ends up checked, the tapped one.
        for (int index = 0; index < boxList.size(); ++index) {
            boxList.get(index).setChecked(position == index);
        }
        boxAdapter.notifyDataSetChanged();

        TreasureBoxDetailBean.BoxListBean boxBean = boxList.get(position);
        // A finished box (status 2) shows its contributors and replaces topUserList, so the
        // contributor icon taps then open that box's users. If its contributor list is null, only
        // the check marks change.
        if (boxBean.getStatus() == 2) {
            // 宝箱已完成
            if (boxBean.getTopUserList() != null) {
                topUserList.clear();
                topUserList.addAll(boxBean.getTopUserList());
                showTopContributors();
            }
        } else {
            // Any other status shows that box's rewards and its progress, computed as in
            // applyDetail: zero on either side gives 0.
            fillRewardList(boxBean.getRewardList());
            titleText.setText(R.string.treasure_box_progress);
            progressBar.setVisibility(View.VISIBLE);
            topContributorsLayout.setVisibility(View.GONE);
            rewardRecycler.setVisibility(View.VISIBLE);
            int newProgress = 0;
            if (boxBean.getSendGold() != 0 && boxBean.getRequireGold() != 0) {
                newProgress = (int) ((boxBean.getSendGold() * 1.0 / boxBean.getRequireGold()) * 100);
            }
            progressBar.setProgress(newProgress, true);
        }
    }

    @Override
    public void setVisible(int visable) {
        if ((visable == 2 && isOnShowing()) || (visable == 3 && !isOnShowing())) {
            return;
        }
        super.setVisible(visable);
        // The overlay view exists only after lazyInitView. Before that, only the base visibility
        // state changes.
        if (mCurrentLayout != null) {
            if (visable == 2) {
                AnimationUtil.animateIn(mCurrentLayout, 300, new ClearAnimationListener(mCurrentLayout) {
                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                }, true);
            } else if (visable == 3) {
                // The fade-out sets GONE only when the 300 ms animation ends, so the overlay stays
                // in the layout while it animates.
                AnimationUtil.animateOut(mCurrentLayout, 300, new ClearAnimationListener(mCurrentLayout) {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        mCurrentLayout.setVisibility(View.GONE);
                    }
                }, true);
            }
        }
    }
}
