/*
 * Shows gift combo banners by turning each received gift into a ParamsBuilder and queuing it on a
 * GiftAnimController attached to the inflated container. The controller is configured once in
 * initViews, showGiftCombo feeds it, and clearGiftCombo empties it.
 */
package com.talvevex.kc.room.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ayome.sg.R;
import com.talvevex.kc.room.gift.anim.GiftAnimController;
import com.xiaofeng.xchat_core.gift.CoreGiftReceiveInfo;
import com.xiaofeng.xchat_core.gift.GiftLevelList;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.UserAnimSwitchManager;
import app.gift.combo.GiftComboAnimator;
import app.params.ParamsBuilder;

import java.util.List;

public class GiftComboViewLayout extends RelativeLayout {

    private LinearLayout llParent;
    private GiftAnimController comboController;
    /**
     * Holds only the most recently built entry, because each gift gets a new builder.
     */
    private ParamsBuilder paramsBuilder;

    public GiftComboViewLayout(Context context) {
        super(context);
        initViews();
    }

    public GiftComboViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GiftComboViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_kk_gift_view, this, true);

        llParent = findViewById(R.id.ll_gift_view_combo_parent);
        comboController = new GiftAnimController(getContext());
        comboController.attach(llParent, 4).setLimit(1).setStackable(true).setAnimator(new GiftComboAnimator());
    }

    public void showGiftCombo(List<CoreGiftReceiveInfo> giftReceiveInfos) {
        // Nothing is shown when the user has turned off gift floating.
        if (!UserAnimSwitchManager.get().isGiftFloatingSwitch()) {
            return;
        }

        if (giftReceiveInfos.isEmpty()) {
            return;
        }

        for (int i = 0; i < giftReceiveInfos.size(); i++) {
            CoreGiftReceiveInfo giftInfo = giftReceiveInfos.get(i);
            // Entries without gift info are skipped.
            if (giftInfo.getGiftInfo() != null) {
                paramsBuilder = new ParamsBuilder();
                String giftRoomPrizeUrl;
                // The level-specific picture replaces the gift's default URL when a level list
                // exists for the sent level.
                GiftLevelList levelList = CoreImplManager.getCore(ICoreGiftCore.class).getCustomGiftLevelListByLevel(giftInfo.getGiftInfo(), giftInfo.getSendGiftLevel());
                if (levelList != null) {
                    giftRoomPrizeUrl = levelList.getPicUrl();
                } else {
                    giftRoomPrizeUrl = giftInfo.getGiftInfo().getGiftUrl();
                }

                // Generic builder fields carry gift data as mapped here. For example, withCount
                // gets comboNum minus 1, so a first combo (comboNum 1) gives 0. withChecked is
                // true only when more than one gift was sent. withPosition is 10 for gifts where
                // isAll is true and 0 otherwise. withEnabled records whether the controller was
                // active when the entry was built.
                paramsBuilder.withName(giftInfo.getGiftInfo().getGiftId() + "")
                        .withAlias(giftInfo.getGiftInfo().getGiftName())
                        .withStatus(giftInfo.getGiftInfo().getGiftType())
                        .withType(giftInfo.getGiftNum())// 赠送数量
                        .withSize(giftInfo.getSendGiftLevel())
                        .withContent(giftRoomPrizeUrl)
                        .withMessage(giftInfo.getComboId())
                        .withCode(giftInfo.getComboNum())
                        .withCover(giftInfo.getUid() + "")
                        .withExtra(giftInfo.getNick())
                        .withUrl(giftInfo.getAvatar())
                        .withTime(System.currentTimeMillis())
                        .withIcon(giftInfo.getTargetUid() + "")
                        .withAvatar(giftInfo.getTargetAvatar())
                        .withChecked(giftInfo.getGiftNum() > 1)
                        .withCount(giftInfo.getComboNum() - 1)
                        .withRank(giftInfo.getToType())
                        .withEnabled(comboController.isActive())
                        .withPosition(giftInfo.getGiftInfo().isAll() ? 10 : 0);

                comboController.enqueue(paramsBuilder);
                // With toType 2, only the first gift that has gift info is queued and the rest of
                // the list is ignored.
                if (giftInfo.getToType() == 2) {
                    break;
                }
            }

        }
    }

    /**
     * Stops the side combo banners.
     */
    public void stopSideAnim() {
        clearGiftCombo();
    }

    public void clearGiftCombo() {
        comboController.clear();
    }
}
