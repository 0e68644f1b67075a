/*
 * Manages the strip of mic seats shown while the room is in active-game mode. lazyInitView finds
 * the views and builds a horizontal RecyclerView whose data is just the seat indices 0 to count-1.
 * It also subscribes to room events and keeps that subscription in a CompositeDisposable, which
 * onDestroy disposes. Other code calls the public methods when the room changes; they reach single
 * seat views through the adapter's getViewByPosition and null-check what comes back. Most of them
 * first check the adapter or view and AvRoomDataManager's active-game flag, and return early if
 * either check fails. Seat counts are read from AvRoomDataManager, and setMicCount also writes
 * them there.
 */
package activegame;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.talvevex.kc.room.avroom.adapter.RoomActiveMicAdapter;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.widget.dialog.RoomListDataDialog;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.talvevex.kc.utils.FastClickChecker;
import com.opensource.svgaplayer.SVGAImageView;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_core.bean.CoreRoomSpeakInfo;
import com.xiaofeng.xchat_core.dynamic.FaceItem;
import com.xiaofeng.xchat_core.im.custom.bean.CoreLuckyGameAttachment;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.utils.EmotionUtils;
import com.xiaofeng.xchat_core.widget.LuckyGameView;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import com.xiaofeng.xchat_framework.utils.DensityUtil;
import app.room.game.AvRoomPresenter;

/**
 * 房间模式模块
 */

public class ActiveGameModule2 extends BaseModule<AVRoomMvpActivityV2, AvRoomPresenter> {

    /**
     * Holds the room-event subscription so onDestroy can dispose it. The field is set to null
     * after disposal, which is why the subscribe callback null-checks it.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    private TextView onlineNumText;
    private RecyclerView micRecyclerView;
    private LinearLayoutManager micLayoutManager;
    /**
     * Its data holds only seat indices, so an item's position and its seat number are the same
     * value. The methods below rely on this when they pass a mic position straight to
     * getViewByPosition.
     */
    private RoomActiveMicAdapter micAdapter;
    private LinearLayout activeGameLayout;

    public ActiveGameModule2(AVRoomMvpActivityV2 activity, AvRoomPresenter presenter, View rootLayout) {
        super(activity, activity, presenter, rootLayout);
    }


    /**
     * Handles the speak-state event by starting the wave on each seat that is speaking. An entry
     * counts only if it is non-null, its seat index is below the adapter's item count, and its
     * volume is above zero. Example: with 8 items, entries {seat 3, volume 20}, {seat 9, volume 5}
     * and {seat 1, volume 0} update only seat 3. Nothing in this path stops a wave.
     */
    private void updateSpeakingMics(List<CoreRoomSpeakInfo> list){

        if(!AvRoomDataManager.get().isActiveGame()){
            return;
        }

        // Read once before the loop. The subscription that calls this method is made only after
        // micAdapter exists in lazyInitView.
        int micSize = micAdapter.getItemCount();
        for(int i = 0; i<list.size();i++){
            CoreRoomSpeakInfo roomSpeakInfo = list.get(i);
            if(roomSpeakInfo != null){
                int micPosition = roomSpeakInfo.getMicPosition();
                if( micPosition < micSize && roomSpeakInfo.getVolume() > 0){
                    updateMicItem(micPosition);
                }
            }
        }
    }

    /**
     * Updates the wave and the mic-status icon of one seat. Each view lookup is null-checked,
     * because a seat without a bound view simply gets no update.
     */
    private void updateMicItem(int micPosition){


        if(micAdapter != null){

            ImageView waves = (ImageView) micAdapter.getViewByPosition(micPosition, R.id.iv_list_item_micro_audio_wave);
            // The wave starts only when the drawable is an animated WebP that is not already
            // running. Repeated speak events for the same speaker therefore do not restart it.
            if (waves != null
                    && waves.getDrawable() instanceof WebpDrawable) {
                WebpDrawable webpDrawable = (WebpDrawable) waves.getDrawable();
                if (!webpDrawable.isRunning()) {
                    waves.setVisibility(View.VISIBLE);
                    webpDrawable.start();
                }
            }

            ImageView microStatus = (ImageView) micAdapter.getViewByPosition(micPosition, R.id.iv_item_micro_audio_status);
            if(microStatus != null){

                // Seat occupancy comes from AvRoomDataManager by seat index, not from the adapter
                // data, which holds only numbers.
                CoreRoomQueueInfo infoQueues = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);

                if(infoQueues !=null){

                    CoreIMChatRoomMember chatRoomMember = infoQueues.mChatRoomMember;

                    if(chatRoomMember !=null){
                        // Hides the status icon when the member is voice-banned or has closed
                        // their mic (is_close_mic == 1), and shows it otherwise. If the seat has
                        // no queue info or no member, the icon is left as it was.
                        microStatus.setVisibility(chatRoomMember.isBanVoice() || chatRoomMember.getIs_close_mic()==1 ?  View.GONE: View.VISIBLE);
                    }
                }
            }

        }
    }

    /**
     * 消除麦上的动画
     */
    public void refreshMicHeads() {
        if(micAdapter != null){
            // Walks every adapter position and skips positions that have no bound head view.
            // Unlike most methods here, this one does not check active-game mode.
            for(int i =0; i <micAdapter.getItemCount();i++){
                UserHeadView userHeadView = (UserHeadView) micAdapter.getViewByPosition(i, R.id.uhl_list_item_micro);
                if(userHeadView != null){
                    userHeadView.hideAnimation();
                }
            }
        }
    }


    /**
     * 设置麦序数量
     *
     * @param micCount
     */
    public void setMicCount(int micCount) {

        //设置麦序数量
        AvRoomDataManager.get().setMicroCount(micCount);

        /**
         * 更新麦序列表
         *
         */
        if(micAdapter != null && AvRoomDataManager.get().isActiveGame()){

            // Rebuilds the data as 0 to micCount-1; a micCount of 0 gives an empty strip. The
            // count was already stored in AvRoomDataManager above, whatever the mode or adapter
            // state.
            List<Integer> newSourceData = new ArrayList<>();
            for(int item =0; item<micCount;item++){
                newSourceData.add(item);
            }
            micAdapter.setNewData(newSourceData);
        }


        //麦序总宽度超出屏幕宽度
        int screenWidth = ScreenUtils.getScreenWidth();
        // Width cap: the space available is the screen width minus 42dp, and each seat is budgeted
        // 40dp. Example on a 360dp screen: 318dp is available, so 8 seats (320dp) pin the
        // RecyclerView to 318dp, while 7 seats (280dp) leave the layout params as they were.
        int padding = ScreenUtils.dpToPx(42.0F);
        screenWidth = screenWidth - padding;
        int micWidth = ScreenUtils.dpToPx(40.0F);
        int recyclerWidth = micWidth * micCount;
        if( micRecyclerView!= null && recyclerWidth> screenWidth){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) micRecyclerView.getLayoutParams();
            layoutParams.width = screenWidth;
            micRecyclerView.setLayoutParams(layoutParams);
        }


    }


    /**
     * 更新麦序数量
     *
     * @param list
     */
    public void refreshMicList(String[] list) {


        if(micAdapter != null && AvRoomDataManager.get().isActiveGame()){

            // The seat count comes from the current room info. A null room info leaves the adapter
            // with an empty list.
            CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();

            List<Integer> newSourceData = new ArrayList<>();
            /**
             * 创建麦序序数
             */
            if (roomInfo != null) {
                for (int i = 0; i < roomInfo.getMicCount(); i++) {
                    newSourceData.add(i);
                }
            }
            micAdapter.setNewData(newSourceData);

        }

    }

    /**
     * 更新在线人数
     */
    public void updateOnlineNum() {
        if (onlineNumText != null && AvRoomDataManager.get().isActiveGame()) {
            // Appending "" turns the numeric count into text.
            onlineNumText.setText(AvRoomDataManager.get().onlineNum + "");
        }
    }

    public View getMicRecyclerView() {
        // Null until lazyInitView has found the view.
        return micRecyclerView;
    }



    public void notifyMicChanged(int mic){
        // Refreshes a single seat row, but only when the index is inside the current item count.
        if(micAdapter != null && micAdapter.getItemCount() > mic && AvRoomDataManager.get().isActiveGame()){
            micAdapter.notifyItemChanged(mic);
        }
    }


    /**
     * 刷新所有麦位
     */
    public void notifyAllMicsChanged(){
        if(micAdapter != null  && AvRoomDataManager.get().isActiveGame()){
            int itemCount = micAdapter.getItemCount();
            // Notifies each position one at a time, which re-binds every seat row.
            for(int i= 0 ;i< itemCount ;i++){
                micAdapter.notifyItemChanged(i);
            }
        }
    }


    public void playMicEmotion(FaceItem faceItem) {

        if(faceItem == null || micAdapter ==null || !AvRoomDataManager.get().isActiveGame()){
            return;
        }


        // When isAllMic() is 1, the face plays on every live seat position that AvRoomDataManager
        // reports. Otherwise it plays only on the sender's seat. In both branches that seat's
        // lucky-game view is hidden.
        if(faceItem.isAllMic()==1){


            List<Integer> liveMicsPositions = AvRoomDataManager.get().getLiveMicsPositions();
            for(Integer micPos: liveMicsPositions){
                ImageView emotionView = (ImageView) micAdapter.getViewByPosition(micPos, R.id.svgaEmotion);
                LuckyGameView lgv = (LuckyGameView) micAdapter.getViewByPosition(micPos, R.id.lgv);

                EmotionUtils.INSTANCE.playEmotion(mContext, emotionView,faceItem,2);
                CommonKt.hide(lgv);
            }

        }else
        {
            // The sender's seat is looked up from their uid.
            int mic = AvRoomDataManager.get().getMicPosition(faceItem.getSenderUid());
            if(mic >=-1){
                ImageView emotionView = (ImageView) micAdapter.getViewByPosition(mic, R.id.svgaEmotion);
                LuckyGameView lgv = (LuckyGameView) micAdapter.getViewByPosition(mic, R.id.lgv);

                EmotionUtils.INSTANCE.playEmotion(mContext, emotionView,faceItem,2);
                CommonKt.hide(lgv);
            }
        }



    }

    @Override
    protected void lazyInitView() {
        // The base class initialises first. Without a root layout, no views are looked up and no
        // event subscription is made.
        super.lazyInitView();

        if (mRootLayout == null) {
            return;
        }


        micRecyclerView = mRootLayout.findViewById(R.id.rv_room_active_game_mic);
        activeGameLayout = mRootLayout.findViewById(R.id.ll_room_active_game_micro);
        onlineNumText = mRootLayout.findViewById(R.id.tv_room_active_game_online);
        // A tap opens the online-user list dialog aligned to the bottom, and FastClickChecker
        // drops rapid repeat taps. The dialog is skipped if the root activity is null.
        onlineNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickChecker.isFastClick()) {
                    return;
                }
                FragmentActivity activity = (FragmentActivity) mRootActivity;
                if (activity != null) {
                    CustomDialog.show(RoomListDataDialog.newOnlineUsers(activity), CustomDialog.ALIGN.BOTTOM);
                }
            }
        });
        onlineNumText.setText(AvRoomDataManager.get().onlineNum + "");


        // The first seat list is built the same way as in refreshMicList: 0 to getMicCount()-1, or
        // empty when there is no room info.
        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();


        List<Integer> micList = new ArrayList<>();

        /**
         * 创建麦序序数
         */
        if (roomInfo != null) {
            for (int i = 0; i < roomInfo.getMicCount(); i++) {
                micList.add(i);
            }
        }
        // Applies the same width cap as setMicCount (42dp padding, 40dp per seat) before the
        // adapter is attached.
        int screenWidth = ScreenUtils.getScreenWidth();
        int padding = ScreenUtils.dpToPx(42.0F);
        screenWidth = screenWidth - padding;
        int micWidth = ScreenUtils.dpToPx(40.0F);
        int recyclerWidth = micWidth * micList.size();
        if( recyclerWidth> screenWidth){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) micRecyclerView.getLayoutParams();
            layoutParams.width = screenWidth;
            micRecyclerView.setLayoutParams(layoutParams);
        }

        micAdapter = new RoomActiveMicAdapter(micList);
        // A tap on a seat's up or lock image opens the mic menu, and a tap on the head opens the
        // long-click menu. Each receives the adapter position, which is the seat index.
        micAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (mPresenter == null) {
                return;
            }
            if (view.getId() == R.id.up_image) {
                mPresenter.showMicMenu(view, position);
            } else if (view.getId() == R.id.lock_image) {
                mPresenter.showMicMenu(view, position);
            } else if (view.getId() == R.id.uhl_list_item_micro) {
                //点击麦上用户头像
                mPresenter.showMicLongClickMenu(view, position);
            }
        });

        /**
         * 初始化RecyclerView
         */
        micLayoutManager = new LinearLayoutManager(mRootActivity, LinearLayoutManager.HORIZONTAL, false);
        // For the Arabic locale, stackFromEnd is set, so items are placed from the end of the
        // horizontal list.
        micLayoutManager.setStackFromEnd(LocaleUtils.isArabic());

        micRecyclerView.setLayoutManager(micLayoutManager);
        // Adds 4dp on the left and right of every seat, so neighbouring seats are 8dp apart.
        micRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = DensityUtil.dip2px(getContext(), 4.0f);
                outRect.right = DensityUtil.dip2px(getContext(), 4.0f);
            }
        });
        // The adapter is bound after the layout manager and decoration are set. The list is then
        // scrolled to the first seat.
        micAdapter.bindToRecyclerView(micRecyclerView);
        micRecyclerView.scrollToPosition(0);

        //IM观察者监听
        IMNetEaseManager.get().subscribeChatRoomEventObservable(roomEvent -> {


            // Null events are dropped. Only the speak-state event is acted on, and every other
            // event falls through to default.
            if (roomEvent == null) {
                return;
            }

            switch (roomEvent.getEvent()) {

                // The speak-state event carries the list of speaking seats.
                case RoomEvent.BASE_SPEAK_STATE_CHANGE:
                    updateSpeakingMics(roomEvent.getMicPositionList());
                    break;

                default:

                    break;
            }

        }, disposable -> {
            // Receives the subscription so onDestroy can dispose it. Once onDestroy has nulled the
            // container, the subscription is not stored.
            if (disposables != null && disposable != null) {
                disposables.add(disposable);
            }
        });

        // The cast requires the parent of the game layout to be a ConstraintLayout.
        ConstraintLayout.LayoutParams   layoutParams = (ConstraintLayout.LayoutParams) activeGameLayout.getLayoutParams();
        // The top margin is the value of BarUtils.getStatusBarHeight() plus 47dp.
        layoutParams.topMargin = BarUtils.getStatusBarHeight() + AppUtil.dpToPx(47.0F);
        activeGameLayout.setLayoutParams(layoutParams);
    }


    /**
     * Shows a lucky-game result on the sender's seat, found from the attachment member's account.
     * The seat's LuckyGameView gets num, the negated id as text and the seconds, and any emotion
     * playing on that seat is stopped. Example: id 12 is passed as "-12". The attachment, the
     * RecyclerView and active-game mode are checked first.
     */
    public void updateLuckyGame(CoreLuckyGameAttachment attachment){

        if(attachment == null ){
            return;
        }

        if(micRecyclerView == null){
            return;
        }


        if(!AvRoomDataManager.get().isActiveGame()){
            return;
        }

        int mic = AvRoomDataManager.get().getMicPosition(attachment.getMember().getAccount());

        if(mic >=-1){
            LuckyGameView lgv = (LuckyGameView) micAdapter.getViewByPosition(mic, R.id.lgv);

            if(lgv != null){
                lgv.setNum(attachment.getNum(),-attachment.getId()+"",attachment.getSecond(),true);
            }

            SVGAImageView emotionView = (SVGAImageView) micAdapter.getViewByPosition(mic, R.id.svgaEmotion);
            EmotionUtils.INSTANCE.stopEmoji(emotionView);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the room-event subscription, then nulls the field so later subscribe callbacks
        // skip adding to it.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    @Override
    public void setVisible(int visibility) {
        // Visibility handling is left entirely to the base module.
        super.setVisible(visibility);

    }
}
