/*
 * Builds the content of a dialog that starts a calculation in the current room, in one of three
 * modes chosen by raceType. Mode 1 offers a grid of preset durations, while modes 2 and 3 ask for
 * a target score. onBind reads the configuration list from VersionsCore, fills the views and wires
 * one shared click listener; confirm checks the input, builds the request map and posts it to the
 * calculateStart endpoint. CalculateTimeResultCallback handles the reply through this object's
 * resultCallback. selectedTimeIndex and timeConfList are set during binding and then shared by the
 * grid's item clicks and the confirm step.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.lxj.xpopup.util.KeyboardUtils;
import com.talvevex.kc.room.avroom.adapter.CalculateTimeAdapter;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.CalculateConfBean;
import com.xiaofeng.xchat_core.user.bean.CalculateResultBean;
import com.xiaofeng.xchat_core.user.bean.TimeConfBean;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import callback.ResultCallback;

import java.util.List;
import java.util.Map;

public class CalculateTimeDialog extends OnBindView<CustomDialog> {
    private ImageButton backButton;
    private TextView titleText;
    private TextView scoreTipsText;
    private TextView confirmText;
    private LinearLayout scoreLayout;
    private EditText scoreInput;
    private RecyclerView timeRecycler;
    /**
     * Position in timeConfList of the checked duration; it stays 0 when no entry is flagged as
     * default, so the first duration is sent.
     */
    private int selectedTimeIndex;
    /**
     * Duration options of the mode-1 configuration entry; stays null in other modes or when no
     * entry matches.
     */
    private List<TimeConfBean> timeConfList;
    private CalculateTimeAdapter timeAdapter;
    /**
     * 1 selects the duration grid, 2 and 3 the score input; any other value leaves titles and
     * visibility as inflated, and confirm then takes the score path.
     */
    private int raceType;
    /**
     * Package-visible so CalculateTimeResultCallback can pass the server result on; may be null,
     * which the callback checks before each use.
     */
    ResultCallback<CalculateResultBean> resultCallback;

    public CalculateTimeDialog(int raceType, ResultCallback<CalculateResultBean> resultCallback) {
        super(R.layout.layout_calculate_time_pop);
        this.raceType = raceType;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onBind(CustomDialog dialog, View v) {
        // Read once per bind; both the mode-1 setup below and the score range check on confirm
        // search this same list.
        List<CalculateConfBean> calculateConfBeanList = CoreImplManager.getCore(VersionsCore.class).getCalculateConfBeanList();
        backButton = v.findViewById(R.id.ib_calculate_time_pop_back);
        titleText = v.findViewById(R.id.tv_calculate_time_pop_title);
        scoreTipsText = v.findViewById(R.id.tv_calculate_time_pop_score_tips);
        confirmText = v.findViewById(R.id.tv_calculate_time_pop_confirm);
        scoreLayout = v.findViewById(R.id.ll_calculate_time_pop_score);
        scoreInput = v.findViewById(R.id.et_calculate_time_pop_score);
        timeRecycler = v.findViewById(R.id.rv_calculate_time_pop);
        // shared by the back and confirm buttons
        View.OnClickListener clickListener = clickView -> {
            if (clickView.getId() == R.id.ib_calculate_time_pop_back) {
                dialog.dismiss();
            } else if (clickView.getId() == R.id.tv_calculate_time_pop_confirm) {
                KeyboardUtils.hideSoftInput(clickView);
                // Default parameters plus user, room and mode; the room uid comes from the room
                // currently held by AvRoomDataManager.
                Map<String, String> param = CoreParamUtil.getDefaultParam();
                param.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
                param.put("ticket", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getTicket()));
                param.put("roomUid", String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()));
                param.put("raceType", raceType + "");
                if (raceType == 1) {
                    // Without any duration option there is nothing to send, so the tap is ignored
                    // with no message.
                    if (timeConfList == null || timeConfList.isEmpty()) {
                        return;
                    }
                    param.put("minutes", timeConfList.get(selectedTimeIndex).getMinutes() + "");
                } else {
                    String score = scoreInput.getText().toString().trim();
                    if (TextUtils.isEmpty(score)) {
                        AppUtil.showToastRes(R.string.input_cannot_be_empty);
                        return;
                    }
                    // When several entries share this raceType the last one wins; with no match
                    // the range check below is skipped and any score is sent.
                    CalculateConfBean calculateConfBean = null;
                    for (int i = 0; i < calculateConfBeanList.size(); i++) {
                        if (calculateConfBeanList.get(i).getRaceType() == raceType) {
                            calculateConfBean = calculateConfBeanList.get(i);
                        }
                    }
                    if (calculateConfBean != null) {
                        long longScore = Long.parseLong(score);
                        // Both bounds are inclusive: with minScore 10 and maxScore 100, a score of
                        // 10 or 100 passes, while 9 or 101 shows the limit toast and stops.
                        if (longScore < calculateConfBean.getMinScore() || longScore > calculateConfBean.getMaxScore()) {
                            // In right-to-left locales the two bounds change places in the
                            // message, so min 10 and max 100 are passed as 100, 10 instead of 10,
                            // 100.
                            AppUtil.showToast(StringFormatUtil.format(AppUtil.getResString(R.string.calculate_time_pop_score_limit_error),
                                    LocaleUtils.isRtl() ? calculateConfBean.getMaxScore() : calculateConfBean.getMinScore(),
                                    LocaleUtils.isRtl() ? calculateConfBean.getMinScore() : calculateConfBean.getMaxScore()));
                            return;
                        }
                    }
                    param.put("targetScore", score);
                }
                // The dialog stays open here; only a successful reply in the callback closes it.
                RxNetClient.getInstance().request(UriProvider.calculateStart(), param, new CalculateTimeResultCallback(this, dialog));
            }
        };
        backButton.setOnClickListener(clickListener);
        confirmText.setOnClickListener(clickListener);
        if (raceType == 1) {
            // The last matching entry wins, as in the confirm search.
            for (int i = 0; i < calculateConfBeanList.size(); i++) {
                if (calculateConfBeanList.get(i).getRaceType() == raceType) {
                    timeConfList = calculateConfBeanList.get(i).getTimeConf();
                }
            }
            titleText.setText(R.string.calculate_time_pop_time_title);
            scoreTipsText.setText(R.string.calculate_time_pop_time_tips);
            timeRecycler.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the score row's space in the layout.
            scoreLayout.setVisibility(View.INVISIBLE);
            // Copies each entry's default flag into its checked flag and points selectedTimeIndex
            // at the default; with several defaults the index ends on the last one.
            if (timeConfList != null) {
                for (int i = 0; i < timeConfList.size(); i++) {
                    if (timeConfList.get(i).isDefaultSelect()) {
                        selectedTimeIndex = i;
                    }
                    timeConfList.get(i).setChecked(timeConfList.get(i).isDefaultSelect());
                }
            }
            timeAdapter = new CalculateTimeAdapter(timeConfList);
            timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                    // Unchecks the old choice before moving the index so only one item shows as
                    // checked; the full refresh redraws both rows.
                    timeConfList.get(selectedTimeIndex).setChecked(false);
                    selectedTimeIndex = position;
                    timeConfList.get(position).setChecked(true);
                    adapter.notifyDataSetChanged();
                }
            });
            // Four duration options per row.
            timeRecycler.setLayoutManager(new GridLayoutManager(v.getContext(), 4));
            timeRecycler.setAdapter(timeAdapter);
        } else if (raceType == 2) {
            titleText.setText(R.string.calculate_time_pop_single_title);
            scoreTipsText.setText(R.string.calculate_time_pop_single_tips);
            scoreLayout.setVisibility(View.VISIBLE);
            timeRecycler.setVisibility(View.GONE);
        }
        // Same layout as mode 2; only the title and tip strings differ.
        if (raceType == 3) {
            titleText.setText(R.string.calculate_time_pop_all_title);
            scoreTipsText.setText(R.string.calculate_time_pop_all_tips);
            scoreLayout.setVisibility(View.VISIBLE);
            timeRecycler.setVisibility(View.GONE);
        }
    }
}
