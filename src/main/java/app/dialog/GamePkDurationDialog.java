/*
 * Builds the content of a dialog that starts a game PK in the current room. It shows the chosen
 * game's name and icon and a four-column grid of durations taken from the GamePkConf held by
 * VersionsCore. Tapping an item moves the single checked mark. Confirm sends the game id, the
 * chosen minutes and the room uid to the same calculateStart endpoint used by CalculateTimeDialog,
 * under a fixed raceType of 4. GamePkDurationResultCallback handles the reply through this
 * object's resultCallback.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.talvevex.kc.room.avroom.adapter.GamePkDurationAdapter;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.CalculateResultBean;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.user.bean.GamePkConf;
import com.xiaofeng.xchat_core.user.bean.TimeConfBean;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import callback.ResultCallback;

import java.util.List;
import java.util.Map;

public class GamePkDurationDialog extends OnBindView<CustomDialog> {
    /**
     * Package-visible so GamePkDurationResultCallback can report the server result; may be null,
     * which the callback checks.
     */
    final ResultCallback<CalculateResultBean> resultCallback;
    private ImageButton closeButton;
    private RecyclerView durationRecycler;
    private TextView confirmText;
    private GameMenuBean gameMenu;
    private TextView nameText;
    /**
     * Index of the checked duration; stays 0 when no option is flagged as default.
     */
    private int selectedTimeIndex;
    /**
     * Fixed mode value sent with every request from this dialog.
     */
    private int raceType = 4;
    private GamePkDurationAdapter durationAdapter;
    /**
     * Null when the configuration has no duration list, which makes confirm do nothing.
     */
    private List<TimeConfBean> timeConfList;
    private ImageView iconView;

    public GamePkDurationDialog(GameMenuBean gameMenu, ResultCallback<CalculateResultBean> resultCallback) {
        super(R.layout.layout_game_pk_duration_pop);
        this.resultCallback = resultCallback;
        this.gameMenu = gameMenu;
    }

    @Override
    public void onBind(CustomDialog dialog, View v) {
        GamePkConf gamePkConf = CoreImplManager.getCore(VersionsCore.class).getGamePkConf();
        closeButton = v.findViewById(R.id.iv_game_pk_duration_pop_close);
        confirmText = v.findViewById(R.id.tv_game_pk_duration_pop_confirm);
        iconView = v.findViewById(R.id.iv_game_pk_duration_pop_icon);
        nameText = v.findViewById(R.id.iv_game_pk_duration_pop_name);
        durationRecycler = v.findViewById(R.id.rv_game_pk_duration_pop_name);
        nameText.setText(gameMenu.getGameName());
        ImageLoader2.loadUrlNoPlaceholder(v.getContext(), gameMenu.getGameIconUrl(), iconView);
        // shared by the close and confirm buttons
        View.OnClickListener clickListener = clickView -> {
            if (clickView.getId() == R.id.iv_game_pk_duration_pop_close) {
                dialog.dismiss();
            } else if (clickView.getId() == R.id.tv_game_pk_duration_pop_confirm) {
                // Without duration options no request is built and the tap is ignored with no
                // message.
                if (timeConfList == null || timeConfList.isEmpty()) {
                    return;
                }
                Map<String, String> param = CoreParamUtil.getDefaultParam();
                param.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
                param.put("ticket", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getTicket()));
                param.put("raceType", raceType + "");
                param.put("gameId", gameMenu.getGameId() + "");
                // selectedTimeIndex is either 0, a default position or a tapped position of this
                // same list, and the list is non-empty at this point.
                param.put("minutes", timeConfList.get(selectedTimeIndex).getMinutes() + "");
                param.put("roomUid", String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()));
                // The dialog stays open here; only a successful reply in the callback closes it.
                RxNetClient.getInstance().request(UriProvider.calculateStart(), param, new GamePkDurationResultCallback(this, dialog));
            }
        };
        closeButton.setOnClickListener(clickListener);
        confirmText.setOnClickListener(clickListener);
        // When the configuration or its list is missing, the grid gets no adapter and confirm
        // ignores taps.
        if (gamePkConf != null && gamePkConf.getTimeConf() != null) {
            timeConfList = gamePkConf.getTimeConf();
            durationRecycler.setVisibility(View.VISIBLE);
            if (timeConfList != null) {
                // Copies each option's default flag into its checked flag; if several are
                // defaults, the index ends on the last one.
                for (int i = 0; i < timeConfList.size(); i++) {
                    if (timeConfList.get(i).isDefaultSelect()) {
                        selectedTimeIndex = i;
                    }
                    timeConfList.get(i).setChecked(timeConfList.get(i).isDefaultSelect());
                }
            }
            durationAdapter = new GamePkDurationAdapter(timeConfList);
            durationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Unchecks the old option first so only one item appears checked; the full
                    // refresh redraws both rows.
                    timeConfList.get(selectedTimeIndex).setChecked(false);
                    selectedTimeIndex = position;
                    timeConfList.get(position).setChecked(true);
                    adapter.notifyDataSetChanged();
                }
            });
            // Four duration options per row, as in the calculation dialog.
            durationRecycler.setLayoutManager(new GridLayoutManager(v.getContext(), 4));
            durationRecycler.setAdapter(durationAdapter);
        }


    }
}
