/*
 * Lays out a chat room's microphone seats and draws the effects on them. A RecyclerView on a
 * GridLayoutManager shows the seats, and a per-count span lookup and item decoration shape the
 * grid for 5, 9, 15 and 20 seats; MicroBirthdayView takes over in birthday rooms. After each
 * layout pass, layoutMicPositions measures every seat into AvRoomDataManager's shared
 * mMicViewArray and mMicCenterPointArray. refreshCpWaves and refreshBrotherWaves then read those
 * arrays to place pairing images in two overlay FrameLayouts. Attaching to the window registers
 * the view for CoreClient callbacks and subscribes to room events, and detaching undoes both.
 */
package com.talvevex.kc.room.avroom.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ayome.sg.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.talvevex.kc.bean.MicLayoutSpec;
import com.talvevex.kc.utils.ImageLoader2;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_core.bean.CoreRoomSpeakInfo;
import com.xiaofeng.xchat_core.bean.MicViewBean;
import com.xiaofeng.xchat_core.dynamic.FaceItem;
import com.xiaofeng.xchat_core.gift.CoreGiftInfo;
import com.xiaofeng.xchat_core.gift.CoreGiftReceiveInfo;
import com.xiaofeng.xchat_core.gift.GiftLevelList;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.im.custom.bean.CoreLuckyGameAttachment;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_core.room.ICoreRoomCoreClient;
import com.xiaofeng.xchat_core.room.face.ICoreFaceCoreClient;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.BrotherUserBean;
import com.xiaofeng.xchat_core.user.bean.CpMicWaveInfoBean;
import com.xiaofeng.xchat_core.utils.EmotionUtils;
import com.xiaofeng.xchat_core.utils.VapCache;
import com.xiaofeng.xchat_core.utils.VapDownloader;
import com.xiaofeng.xchat_core.widget.LuckyGameView;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.FileBytesUtils;
import com.xiaofeng.xchat_framework.utils.util.AccountUtils;

import room.mic.MicAdapter;
import room.mic.MicViewHolder;
import room.mic.MicClickListener;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import sp.ByteArrayDataSource;

import com.xiaofeng.xchat_framework.utils.DensityUtil;

/**
 * 麦位View
 */

public class MicroViewLayout extends RelativeLayout {

    private RecyclerView recyclerView;
    /**
     * Overlay for CP pairing images; each child ImageView's id is the mic position of the second
     * seat in its pair, which is how later refreshes find, reuse or remove it.
     */
    private FrameLayout cpLayout;
    /**
     * Overlay for brother pairing images, keyed by view id = mic position in the same way as
     * cpLayout.
     */
    private FrameLayout brotherLayout;
    /**
     * Shown instead of the RecyclerView when AvRoomDataManager reports a birthday room; most
     * public entry points hand off to it in that case.
     */
    private MicroBirthdayView birthdayView;
    private MicAdapter adapter;
    private GridLayoutManager layoutManager;

    /**
     * 麦序的数量
     */
    private int microItemCount = 0;

    /**
     * Layout spec keyed by seat count (0, 5, 9, 15, 20). A count with no entry makes the
     * decoration and the wave refreshes return early, so those seats get no offsets and no pairing
     * images.
     */
    private SparseArray<MicLayoutSpec> micTypes;

    /**
     * Held between onAttachedToWindow and onDetachedFromWindow so the room-event subscription can
     * be disposed when the view leaves the window.
     */
    private Disposable chatRoomEventDisposable;
    private Context context;
    /**
     * micWidth and micHeight are a fixed 120dp box, used by layoutMicPositions to turn each seat's
     * centre into a top-left corner.
     */
    private int micWidth;
    private int micHeight;

    public MicroViewLayout(Context context) {
        this(context, null);
    }

    public MicroViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, so init runs exactly once whichever constructor
     * inflation uses.
     */
    public MicroViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Clears the image load on the view before detaching it, so an in-flight load cannot land on a
     * view that is no longer shown; a null view is ignored.
     */
    private void removeImageView(ViewGroup container, ImageView imageView) {
        if (imageView != null) {
            ImageLoader2.clearImage(imageView);
            container.removeView(imageView);
        }
    }

    /**
     * Overlay children carry ids equal to mic positions, so ids 0..childCount-1 are looked up to
     * clear their image loads before every child is removed. A null container is a no-op.
     */
    private void clearViews(ViewGroup container) {
        if (container == null) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            ImageView imageView = container.findViewById(i);
            if (imageView != null) {
                ImageLoader2.clearImage(imageView);
            }
        }
        container.removeAllViews();
    }

    /**
     * Runs while microItemCount is still 0, so the spec at key 0 sets the first span count;
     * setMicroItemCount later resets the span count and seat count for the real room.
     */
    private void init(Context context) {
        this.context = context;
        micWidth = DensityUtil.dpToPx(context, 120f);
        micHeight = DensityUtil.dpToPx(this.context, 120f);

        micTypes = new SparseArray<>();
        micTypes.put(0, new MicLayoutSpec(1, 1, 1));
        micTypes.put(5, new MicLayoutSpec(2, 3, 6));
        micTypes.put(9, new MicLayoutSpec(3, 4, 4));
        micTypes.put(15, new MicLayoutSpec(3, 5, 5));
        micTypes.put(20, new MicLayoutSpec(3, 7, 42));

        MicLayoutSpec micLayoutSpec = micTypes.get(microItemCount);
        if (micLayoutSpec == null) return;


        // The layout is inflated into this view, and only after that do the findViewById calls
        // below resolve the recycler, both overlays and the birthday view.
        View.inflate(this.context, R.layout.layout_kk_micro_view, this);
        recyclerView = findViewById(R.id.rv_micro_view);
        cpLayout = findViewById(R.id.fl_micro_view_cp);
        brotherLayout = findViewById(R.id.fl_micro_view_brother);

        birthdayView = findViewById(R.id.mbv_micro_view);


        layoutManager = new GridLayoutManager(this.context, micLayoutSpec.getSpanCount());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        // Reads microItemCount on every call rather than capturing it, so a change made by
        // setMicroItemCount applies as soon as the adapter is reset. Counts with no special case
        // give every item a span of 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Five seats: position 0 gets a span of 6 and the other four get 3 each, so the
                // first seat sits apart from the rest.
                if (microItemCount == 5) {//5个麦序,特殊处理
                    if (position == 0) {
                        return 6;
                    } else {
                        return 3;
                    }
                } else if (microItemCount == 9) {//9个麦序,特殊处理
                    if (position == 0) {//第一个
                        return 4;
                    } else {
                        return 1;
                    }

                } else if (microItemCount == 20) {//20个麦序
                    // Twenty seats are taken in groups of 7 positions. Only the third group
                    // (positions 14 to 20) gets a span of 7; for example, position 15 gives 15 / 7
                    // = 2 and so 7, while position 8 gives 1 and so 6.
                    switch (position / 7) {
                        case 2:
                            return 7;
                        default:
                            return 6;
                    }
                }

                return 1;
            }
        });

        // Offsets depend on microItemCount and on LocaleUtils.isArabic(), which swaps left and
        // right so the layout mirrors in that locale.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The spec is fetched again on each call because microItemCount can change after
                // init; a count missing from micTypes leaves the outRect unchanged.
                MicLayoutSpec micLayoutSpec = micTypes.get(microItemCount);

                if (micLayoutSpec == null) return;


                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                int column = pos % micLayoutSpec.getColumns(); // item column

                int row = pos / micLayoutSpec.getColumns();
                switch (microItemCount) {
                    case 5:

                        // With five seats, positions 1 and 2 get a negative top offset that pulls
                        // them up beside seat 0, and a 50dp side inset pushes them apart.
                        // Positions 3 and 4 get a small top gap and a 30dp inset on opposite
                        // sides.
                        if (pos == 0) {
                            outRect.top = DensityUtil.dpToPx(context, 7f);
                        } else if (pos == 1) {
                            outRect.top = -DensityUtil.dpToPx(context, 60f);

                            if (LocaleUtils.isArabic()) {
                                outRect.left = DensityUtil.dpToPx(getContext(), 50f);
                            } else {
                                outRect.right = DensityUtil.dpToPx(getContext(), 50f);
                            }


                        } else if (pos == 2) {
                            outRect.top = -DensityUtil.dpToPx(context, 60f);
                            if (LocaleUtils.isArabic()) {
                                outRect.right = DensityUtil.dpToPx(getContext(), 50f);
                            } else {
                                outRect.left = DensityUtil.dpToPx(getContext(), 50f);
                            }

                        } else if (pos == 3) {
                            outRect.top = DensityUtil.dpToPx(context, 4f);
                            if (LocaleUtils.isArabic()) {
                                outRect.right = DensityUtil.dpToPx(getContext(), 30f);
                            } else {
                                outRect.left = DensityUtil.dpToPx(getContext(), 30f);
                            }
                        } else if (pos == 4) {
                            outRect.top = DensityUtil.dpToPx(context, 4f);
                            if (LocaleUtils.isArabic()) {
                                outRect.left = DensityUtil.dpToPx(getContext(), 30f);
                            } else {
                                outRect.right = DensityUtil.dpToPx(getContext(), 30f);
                            }
                        }

                        break;
                    case 9:
                        int top = DensityUtil.dpToPx(getContext(), 14f);
                        int bottom = DensityUtil.dpToPx(getContext(), 14f);

                        // Splits a total horizontal margin of (columns + 1) × 14dp evenly, so each
                        // item loses itemHMargin in width. For example, with 4 columns and 14dp =
                        // 28px, the total is 140 and itemHMargin is 35.
                        float marginHorizontal = top * 2 + (micLayoutSpec.getColumns() - 1) * bottom;
                        float itemHMargin = marginHorizontal * 1.0f / micLayoutSpec.getColumns();

                        switch (pos) {
                            case 0:

                                break;
                            default:
                                outRect.top = DensityUtil.dpToPx(context, 4f);
                                // finalIndex is the item's column, counting from position 1,
                                // because position 0 has a row to itself. The left and right
                                // offsets always add up to itemHMargin. Continuing the 4-column
                                // example: position 1 gives left 28 and right 7, position 2 gives
                                // 21 and 14, and position 4 gives 7 and 28.
                                float finalIndex = (pos + micLayoutSpec.getColumns() - 1) % micLayoutSpec.getColumns();
                                float multiIndex = top + finalIndex * (bottom - itemHMargin);
                                float remainRightIndex = itemHMargin - multiIndex;

                                // Swaps the two computed insets so the column spacing mirrors in
                                // the Arabic locale.
                                if (LocaleUtils.isArabic()) {
                                    outRect.left = Math.round(remainRightIndex);

                                    outRect.right = Math.round(multiIndex);
                                } else {
                                    outRect.left = Math.round(multiIndex);

                                    outRect.right = Math.round(remainRightIndex);
                                }

                                break;
                        }
                        break;
                    // Only the first five positions (pos / 5 == 0) get the extra top gap.
                    case 15:
                        if (pos / 5 == 0) {
                            outRect.top = DensityUtil.dpToPx(context, 4f);
                        }
                        break;
                    case 20:

                        // The top gap halves from 16dp to 8dp when AvRoomDataManager reports
                        // isOpenCalculate, so the grid fits less vertical space.
                        if (AvRoomDataManager.get().isOpenCalculate()) {
                            outRect.top = DensityUtil.dpToPx(context, 8f);
                        } else {
                            outRect.top = DensityUtil.dpToPx(context, 16f);
                        }

                        break;
                    default:
                        break;
                }
            }
        });

        // Turning off change animations keeps notifyItemChanged from cross-fading a seat each time
        // it is refreshed.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }


        adapter = new MicAdapter(this.context, microItemCount);
        // Any full or ranged change to the seat data redraws both pairing overlays, because member
        // pairings may have changed along with the seats.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {


                refreshCpWaves();
                refreshBrotherWaves();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {


                refreshCpWaves();
                refreshBrotherWaves();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only speaking-state events are handled here; they carry the per-seat volumes that drive the
     * audio wave.
     */
    private void onRoomEvent(RoomEvent roomEvent) {

        if (roomEvent == null || roomEvent.getEvent() == RoomEvent.BASE_NONE)
            return;

        switch (roomEvent.getEvent()) {
            // 说话音量回调
            case RoomEvent.BASE_SPEAK_STATE_CHANGE:
                updateSpeakVolumes(roomEvent.getMicPositionList());
                break;
        }
    }


    /**
     * Downloads the animation file, strips a byte range through FileBytesUtils, then plays the
     * bytes on every target AnimView. Each failure path (missing file, download error, bad URL)
     * sends onCoreMicFunnyAnimEnd so listeners hear that playback ended even when nothing plays.
     */
    private void playFunnyAnim(List<AnimView> avs, String url, String fileKey) {
        try {
            if (avs.size() == 0) return;
            // The parse completion may arrive off the main thread, so each view update and
            // notification below is posted back through post().
            VapDownloader.Companion.shareParser().decodeFromURL(
                    new URL(url),
                    new VapDownloader.ParseCompletion() {
                        @Override
                        public void onComplete(File file) {
                            if (!file.exists()) {
                                post(() -> CoreManager.invokeCoreMethod(ICoreRoomCoreClient.class, "onCoreMicFunnyAnimEnd"));
                                return;
                            }
                            byte[] byteArray = FileBytesUtils.removeBytesFromFile(
                                    file, 3, 19);
                            // Every AnimView gets its own ByteArrayDataSource over the same byte
                            // array; a view that is still running is stopped first so the new
                            // animation starts from the beginning.
                            post(() -> {
                                for (int i = 0; i < avs.size(); i++) {
                                    AnimView av = avs.get(i);
                                    if (av.isRunning()) {
                                        av.stopPlay();
                                    }
                                    av.startPlay(new ByteArrayDataSource(byteArray));
                                }

                            });

                        }

                        @Override
                        public void onError() {
                            post(() -> CoreManager.invokeCoreMethod(ICoreRoomCoreClient.class, "onCoreMicFunnyAnimEnd"));
                        }
                    },
                    null);
        } catch (MalformedURLException e) {
            // URL parsing fails before any asynchronous work starts, so the end notification is
            // sent directly, without post().
            CoreManager.invokeCoreMethod(ICoreRoomCoreClient.class, "onCoreMicFunnyAnimEnd");
        }
    }

    /**
     * Starts the seat's animated WebP wave only if it is not already running, so repeated volume
     * callbacks do not restart it. It also hides the audio-status icon when the member is
     * voice-banned or has is_close_mic == 1.
     */
    private void updateWaveStatus(View itemView, int micPosition) {
        if (itemView != null) {

            ImageView ivListItemMicroAudioWave = itemView.findViewById(R.id.iv_list_item_micro_audio_wave);
            if (ivListItemMicroAudioWave != null && ivListItemMicroAudioWave.getDrawable() instanceof WebpDrawable) {
                WebpDrawable webpDrawable = (WebpDrawable) ivListItemMicroAudioWave.getDrawable();
                if (!webpDrawable.isRunning()) {
                    ivListItemMicroAudioWave.setVisibility(View.VISIBLE);
                    webpDrawable.start();
                }
            }

            ImageView ivItemMicroAudioStatus = itemView.findViewById(R.id.iv_item_micro_audio_status);
            if (ivItemMicroAudioStatus != null) {
                CoreRoomQueueInfo mCoreRoomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
                if (mCoreRoomQueueInfo != null) {
                    CoreIMChatRoomMember mChatRoomMember = mCoreRoomQueueInfo.mChatRoomMember;
                    if (mChatRoomMember != null) {
                        ivItemMicroAudioStatus.setVisibility(mChatRoomMember.isBanVoice()
                                || mChatRoomMember.getIs_close_mic() == 1 ? View.GONE : View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Walks seats in order, remembering the previous valid seat's uid and group. When the current
     * seat's brother list contains that uid and both seats share a group, one image is stretched
     * across both seats. Otherwise the image at this position is removed. Needs mMicViewArray from
     * layoutMicPositions and at least 9 seats.
     */
    public void refreshBrotherWaves() {
        if (!AvRoomDataManager.get().isChatRoom())
            return;
        if (microItemCount < 9)
            return;
        MicLayoutSpec micLayoutSpec = micTypes.get(microItemCount);
        if (micLayoutSpec == null) return;
        if (AvRoomDataManager.get().mMicViewArray.size() == 0)
            return;

        // uid == 0 means no previous valid seat; any seat that fails the checks below resets it,
        // which breaks a chain of pairs.
        long uid = 0;
        int brotherColumn = 0;
        for (int i = 0; i < microItemCount; i++) {
            ImageView brotherView = brotherLayout.findViewById(i);

            int column = 0;

            // With 9 seats, position 0 stands alone and is skipped. Positions 1..columns form
            // group 1, the next columns positions form group 2, and so on; for example, with 4
            // columns position 4 gives (4 + 3) / 4 = 1 and position 5 gives 2.
            if (microItemCount == 9) {//特殊处理
                if (i == 0) continue;
                column = (i + micLayoutSpec.getColumns() - 1) / micLayoutSpec.getColumns();
            } else {
                column = i / micLayoutSpec.getColumns();
            }

            CoreRoomQueueInfo mCoreRoomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(i);
            // A seat with no queue info, mic info, member, positive account number or non-empty
            // brother list cannot be part of a pair, so its image is dropped and the tracking is
            // reset.
            if (mCoreRoomQueueInfo == null || mCoreRoomQueueInfo.mRoomMicInfo == null ||
                    mCoreRoomQueueInfo.mChatRoomMember == null ||
                    TextUtils.isEmpty(mCoreRoomQueueInfo.mChatRoomMember.getAccount()) ||
                    AccountUtils.toLong(mCoreRoomQueueInfo.mChatRoomMember.getAccount()) <= 0 ||
                    mCoreRoomQueueInfo.mChatRoomMember.getBrother_users_list() == null ||
                    mCoreRoomQueueInfo.mChatRoomMember.getBrother_users_list().isEmpty()) {//校验
                if (brotherView != null) {
                    removeImageView(brotherLayout, brotherView);
                }
                uid = 0;
                brotherColumn = 0;
                continue;
            }

            CoreIMChatRoomMember mChatRoomMember = mCoreRoomQueueInfo.mChatRoomMember;

            // The first valid seat in a run only records its uid and group; it never holds an
            // image because the image belongs to the second seat in a pair.
            if (uid == 0) {
                uid = mChatRoomMember.getUid();
                if (brotherView != null) {
                    removeImageView(brotherLayout, brotherView);
                }
                brotherColumn = column;
                continue;
            }

            boolean flag = false;
            for (int j = 0; j < mCoreRoomQueueInfo.mChatRoomMember.getBrother_users_list().size(); j++) {
                BrotherUserBean brotherUserBean = mCoreRoomQueueInfo.mChatRoomMember.getBrother_users_list().get(j);

                // Pairing needs the previous seat's uid to appear in this seat's brother list and
                // both seats to be in the same group. A later matching entry in the same list can
                // update the image again.
                if (uid == brotherUserBean.getBrotherUid() && brotherColumn == column) {

                    String url = "";
                    // The previous seat's bounds give the image's left edge and this seat's bounds
                    // give its right edge, so both must have been measured.
                    MicViewBean preMicViewBean = AvRoomDataManager.get().mMicViewArray.get(i - 1);
                    MicViewBean micViewBean = AvRoomDataManager.get().mMicViewArray.get(i);
                    if (micViewBean == null || preMicViewBean == null) {
                        uid = mChatRoomMember.getUid();
                        brotherColumn = column;
                        if (brotherView != null) {
                            removeImageView(brotherLayout, brotherView);
                        }

                        // This continue moves to the next brother-list entry, not the next seat,
                        // so the !flag check and the group update after the loop still run.
                        continue;
                    }

                    // Picks the first range whose start and end levels both include the brother
                    // level; a level outside every range leaves url empty and removes the image.
                    List<CpMicWaveInfoBean> brotherMicList = CoreImplManager.getCore(VersionsCore.class).getBrotherMicWaveInfoList();
                    if (brotherMicList != null && !brotherMicList.isEmpty()) {
                        for (int k = 0; k < brotherMicList.size(); k++) {
                            int minLevel = brotherMicList.get(k).getStartLevel();
                            int maxLevel = brotherMicList.get(k).getEndLevel();
                            if (brotherUserBean.getBrotherLevel() >= minLevel
                                    && brotherUserBean.getBrotherLevel() <= maxLevel) {
                                url = brotherMicList.get(k).getPicUrl();
                                break;
                            }
                        }
                    }

                    if (TextUtils.isEmpty(url)) {
                        uid = mChatRoomMember.getUid();
                        brotherColumn = column;
                        if (brotherView != null) {
                            removeImageView(brotherLayout, brotherView);
                        }
                        continue;
                    }

                    //生成一个头像的宽高
                    int width = micViewBean.point.x - preMicViewBean.point.x + micViewBean.width;
                    // The image runs from the previous seat's left x to this seat's right edge
                    // (this x + width) at this seat's height; for example, seats at x 100 and 300
                    // that are 150 wide give a width of 350.
                    int height = micViewBean.height;

                    if (brotherView == null) {
                        brotherView = new ImageView(getContext());
                        brotherView.setId(i);

                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                width, height);
                        // In the Arabic locale the stored x is mirrored from the screen width, so
                        // the same mirroring used in refreshCpWaves turns it into a right margin
                        // here.
                        if (LocaleUtils.isArabic()) {
                            layoutParams.setMargins(0, preMicViewBean.point.y, preMicViewBean.point.x - preMicViewBean.width, 0);
                        } else {
                            layoutParams.setMargins(preMicViewBean.point.x, preMicViewBean.point.y, 0, 0);
                        }

                        brotherLayout.addView(brotherView, layoutParams);
                    } else {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) brotherView.getLayoutParams();
                        if (LocaleUtils.isArabic()) {
                            layoutParams.setMargins(0, preMicViewBean.point.y, preMicViewBean.point.x - preMicViewBean.width, 0);
                        } else {
                            layoutParams.setMargins(preMicViewBean.point.x, preMicViewBean.point.y, 0, 0);
                        }

                        brotherView.setLayoutParams(layoutParams);
                    }

                    // Clearing the old image first stops a stale picture from showing while the
                    // new URL loads into a reused view; load errors, including OutOfMemoryError,
                    // are caught and only logged.
                    brotherView.setImageResource(0);
                    try {
                        ImageLoader2.loadUrlNoPlaceholder(context, url, brotherView);
                    } catch (Exception | OutOfMemoryError e) {
                        e.printStackTrace();
                    }

                    uid = mChatRoomMember.getUid();
                    brotherColumn = column;
                    flag = true;
                }
            }

            // No entry in this seat's brother list matched, so this seat becomes the previous seat
            // for the next position and any old image here is removed.
            if (!flag) {
                uid = mChatRoomMember.getUid();
                if (brotherView != null) {
                    removeImageView(brotherLayout, brotherView);
                }
            }
            brotherColumn = column;

        }
    }

    /**
     * Does the same seat walk as refreshBrotherWaves, but pairs seats when this member's cp_uid
     * equals the previous seat's uid and both share a group. The pair's picture is chosen by the
     * higher of the two cp levels.
     */
    public void refreshCpWaves() {
        if (!AvRoomDataManager.get().isChatRoom())
            return;
        if (microItemCount < 9)
            return;
        MicLayoutSpec micLayoutSpec = micTypes.get(microItemCount);
        if (micLayoutSpec == null) return;
        if (AvRoomDataManager.get().mMicViewArray.size() == 0)
            return;

        long uid = 0;
        int cpColumn = 0;
        // cp_level carries the previous seat's level forward so the pair can be drawn at the
        // higher level of its two members.
        int cp_level = 0;
        for (int i = 0; i < microItemCount; i++) {
            ImageView cpView = cpLayout.findViewById(i);

            int column = 0;

            if (microItemCount == 9) {//特殊处理
                if (i == 0) continue;
                column = (i + micLayoutSpec.getColumns() - 1) / micLayoutSpec.getColumns();
            } else {
                column = i / micLayoutSpec.getColumns();
            }

            CoreRoomQueueInfo mCoreRoomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(i);
            if (mCoreRoomQueueInfo == null || mCoreRoomQueueInfo.mRoomMicInfo == null ||
                    mCoreRoomQueueInfo.mChatRoomMember == null ||
                    TextUtils.isEmpty(mCoreRoomQueueInfo.mChatRoomMember.getAccount()) ||
                    AccountUtils.toLong(mCoreRoomQueueInfo.mChatRoomMember.getAccount()) <= 0 ||
                    mCoreRoomQueueInfo.mChatRoomMember.getCp_id() == 0) {//校验
                if (cpView != null) {
                    removeImageView(cpLayout, cpView);
                }
                uid = 0;
                cpColumn = 0;
                cp_level = 0;
                continue;
            }

            CoreIMChatRoomMember mChatRoomMember = mCoreRoomQueueInfo.mChatRoomMember;

            // The first valid seat of a run records its uid, level and group, and never holds a CP
            // image itself.
            if (uid == 0) {
                uid = mChatRoomMember.getUid();
                cp_level = mChatRoomMember.getCp_level();
                if (cpView != null) {
                    removeImageView(cpLayout, cpView);
                }
                cpColumn = column;
                continue;
            }


            //等于0或者不在同一列,则不生成wave图片
            if (uid != mChatRoomMember.getCp_uid() || cpColumn != column) {
                // The seat does not pair with the previous one, so it starts a new potential pair,
                // taking its own uid and level.
                uid = mChatRoomMember.getUid();
                cp_level = mChatRoomMember.getCp_level();
                cpView = cpLayout.findViewById(i);
                if (cpView != null) {
                    removeImageView(cpLayout, cpView);
                }
                cpColumn = column;
                continue;
            }

            String url = "";
            MicViewBean preMicViewBean = AvRoomDataManager.get().mMicViewArray.get(i - 1);
            MicViewBean micViewBean = AvRoomDataManager.get().mMicViewArray.get(i);
            if (micViewBean == null || preMicViewBean == null) {
                uid = mChatRoomMember.getUid();
                cp_level = mChatRoomMember.getCp_level();
                cpColumn = column;
                cpView = cpLayout.findViewById(i);
                if (cpView != null) {
                    removeImageView(cpLayout, cpView);
                }
                continue;
            }

            // The larger level is written back onto the shared member object, so other readers of
            // this CoreIMChatRoomMember see the pair's level too.
            cp_level = Math.max(mChatRoomMember.getCp_level(), cp_level);
            mChatRoomMember.setCp_level(cp_level);

            List<CpMicWaveInfoBean> cpMicList = CoreImplManager.getCore(VersionsCore.class).getCpMicWaveList();
            if (cpMicList == null || cpMicList.isEmpty()) {
                uid = mChatRoomMember.getUid();
                cp_level = mChatRoomMember.getCp_level();
                cpView = cpLayout.findViewById(i);
                if (cpView != null) {
                    removeImageView(cpLayout, cpView);
                }
                cpColumn = column;
                continue;
            }

            // The first range with start ≤ level ≤ end supplies the picture; for example, with
            // ranges 1–5 and 6–10 a pair level of 7 picks the second.
            for (int j = 0; j < cpMicList.size(); j++) {
                int minLevel = cpMicList.get(j).getStartLevel();
                int maxLevel = cpMicList.get(j).getEndLevel();
                if (cp_level >= minLevel && cp_level <= maxLevel) {
                    url = cpMicList.get(j).getPicUrl();
                    break;
                }
            }

            if (TextUtils.isEmpty(url)) {
                uid = mChatRoomMember.getUid();
                cp_level = mChatRoomMember.getCp_level();
                cpView = cpLayout.findViewById(i);
                if (cpView != null) {
                    removeImageView(cpLayout, cpView);
                }
                cpColumn = column;
                continue;
            }

            //生成一个头像的宽高
            int width = micViewBean.point.x - preMicViewBean.point.x + micViewBean.width;
            int height = micViewBean.height;

            // A new view gets its id from the seat position, so the next refresh and clearViews
            // can find it by findViewById(i).
            if (cpView == null) {
                cpView = new ImageView(getContext());
                cpView.setId(i);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        width, height);
                // In Arabic mode mMicViewArray stores x as ScreenUtils.getScreenWidth() minus the seat's left edge, so
                // x minus width is ScreenUtils.getScreenWidth() minus its right edge. That value becomes the right
                // margin, mirroring the left margin used otherwise.
                if (LocaleUtils.isArabic()) {
                    layoutParams.setMargins(0, preMicViewBean.point.y, preMicViewBean.point.x - preMicViewBean.width, 0);
                } else {
                    layoutParams.setMargins(preMicViewBean.point.x, preMicViewBean.point.y, 0, 0);
                }

                cpLayout.addView(cpView, layoutParams);
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cpView.getLayoutParams();
                if (LocaleUtils.isArabic()) {
                    layoutParams.setMargins(0, preMicViewBean.point.y, preMicViewBean.point.x - preMicViewBean.width, 0);
                } else {
                    layoutParams.setMargins(preMicViewBean.point.x, preMicViewBean.point.y, 0, 0);
                }

                cpView.setLayoutParams(layoutParams);
            }

            cpView.setImageResource(0);
            try {
                // Uses loadUrl here, while the brother overlay uses loadUrlNoPlaceholder.
                ImageLoader2.loadUrl(context, url, cpView);
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }

        }
    }

    public int getMicroItemCount() {
        return microItemCount;
    }

    /**
     * Birthday rooms hand the refresh to birthdayView; otherwise every position is notified one by
     * one, which also triggers the overlay redraw through the adapter observer.
     */
    public void updateAllMicItems() {
        if (AvRoomDataManager.get().isBirthdayRoom()) {
            if (birthdayView != null) {
                birthdayView.updateAllMicItems();
            }
            return;
        }
        if (adapter == null)
            return;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.notifyItemChanged(i);
        }
    }

    /**
     * Positions at or past the adapter's item count are ignored instead of being passed to
     * notifyItemChanged.
     */
    public void refreshItem(int position) {
        if (AvRoomDataManager.get().isBirthdayRoom()) {
            if (birthdayView != null) {
                birthdayView.updateMicItem(position);
            }
            return;
        }
        if (adapter == null)
            return;
        if (adapter.getItemCount() <= position)
            return;
        adapter.notifyItemChanged(position);
    }

    /**
     * Treats each speak info's mic position as a child index, so it relies on every seat being
     * laid out in order. Only entries with a position below the child count and a volume above
     * zero start a wave.
     */
    public void updateSpeakVolumes(List<CoreRoomSpeakInfo> mCoreRoomSpeakInfoList) {
        ViewGroup group = birthdayView.getMicViewRoot();
        // In birthday rooms the children are counted from birthdayView's seat container; otherwise
        // they come from the RecyclerView.
        int childCount = AvRoomDataManager.get().isBirthdayRoom() ?
                group.getChildCount() :
                recyclerView.getChildCount();
        for (int i = 0; i < mCoreRoomSpeakInfoList.size(); i++) {
            CoreRoomSpeakInfo mCoreRoomSpeakInfo = mCoreRoomSpeakInfoList.get(i);
            if (mCoreRoomSpeakInfo != null) {
                int microPosition = mCoreRoomSpeakInfo.getMicPosition();
                if (microPosition < childCount && mCoreRoomSpeakInfo.getVolume() > 0) {
                    View itemView = AvRoomDataManager.get().isBirthdayRoom() ?
                            group.getChildAt(microPosition) :
                            recyclerView.getChildAt(microPosition);
                    updateWaveStatus(itemView, microPosition);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering makes the @CoreClient-annotated methods in this class receive core
        // callbacks; onDetachedFromWindow unregisters.
        CoreManager.register(this);

        chatRoomEventDisposable = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(
                this::onRoomEvent);
    }

    /**
     * Finds the AnimView on each target seat and plays the gift's animation on all of them. Every
     * early exit sends onCoreMicFunnyAnimEnd so listeners are not left waiting.
     */
    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreMicFunnyAnimPlay(CoreGiftReceiveInfo info) {
        if (info == null) {
            CoreManager.invokeCoreMethod(ICoreRoomCoreClient.class, "onCoreMicFunnyAnimEnd");
            return;
        }
        List<AnimView> avs = new ArrayList<>();
        CoreGiftInfo giftInfo = info.getGiftInfo();
        String giftUrl;
        // A level-specific animation URL is used when the gift core has one for the sender's gift
        // level; otherwise the gift's own URL is used.
        GiftLevelList giftLevelList = CoreImplManager.getCore(ICoreGiftCore.class).getCustomGiftLevelListByLevel(giftInfo, info.getSendGiftLevel());
        if (giftLevelList != null) {
            giftUrl = giftLevelList.getVggUrl();
        } else {
            giftUrl = giftInfo.getVggUrl();
        }
        // The cache key adds the current time to the URL, so each play gets its own key even for
        // the same gift.
        String fileKey = VapCache.INSTANCE.buildCacheKey(giftUrl + System.currentTimeMillis());
        if (!TextUtils.isEmpty(info.getTargetUids())) {
            String targetUidsStr = info.getTargetUids();
            // Several targets come as a comma-separated uid list; only the first seat found gets
            // fileKey as its tag, and the rest are tagged null.
            String[] targetUids = targetUidsStr.split(",");
            boolean havaMic = false;
            for (int i = 0; i < targetUids.length; i++) {
                String targetUid = targetUids[i];
                int micPosition = AvRoomDataManager.get().getMicPosition(targetUid);
                if (micPosition >= -1) {
                    AnimView vap;
                    if (AvRoomDataManager.get().isBirthdayRoom()) {
                        vap = (AnimView) birthdayView.getMicViewRoot().getChildAt(micPosition).findViewById(R.id.av_item_micro_funny);
                    } else {
                        vap = (AnimView) recyclerView.getChildAt(micPosition).findViewById(R.id.av_item_micro_funny);
                    }
                    vap.setTag(null);
                    if (!havaMic) {
                        vap.setTag(fileKey);
                        havaMic = true;
                    }

                    avs.add(vap);
                }
            }
            // None of the listed users was found on a seat, so nothing plays and the end is
            // reported at once.
            if (!havaMic) {
                CoreManager.invokeCoreMethod(ICoreRoomCoreClient.class, "onCoreMicFunnyAnimEnd");
                return;
            }

            playFunnyAnim(avs, giftUrl, fileKey);
        } else {
            // A single target is used when no uid list is given; its view is tagged with fileKey
            // and played the same way.
            int micPosition = AvRoomDataManager.get().getMicPosition(info.getTargetUid());
            if (micPosition < -1) {
                CoreManager.invokeCoreMethod(ICoreRoomCoreClient.class, "onCoreMicFunnyAnimEnd");
                return;
            }
            AnimView vap;
            if (AvRoomDataManager.get().isBirthdayRoom()) {
                vap = (AnimView) birthdayView.getChildAt(micPosition).findViewById(R.id.av_item_micro_funny);
            } else {
                vap = (AnimView) recyclerView.getChildAt(micPosition).findViewById(R.id.av_item_micro_funny);
            }
            vap.setTag(fileKey);
            avs.add(vap);
            playFunnyAnim(avs, giftUrl, fileKey);
        }


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CoreManager.unregister(this);

        if (chatRoomEventDisposable != null) {
            chatRoomEventDisposable.dispose();
            chatRoomEventDisposable = null;
        }
    }

    /**
     * Frees seat resources before the room closes. In normal chat each bound MicViewHolder is
     * unbound, then the birthday view is released, both overlays are emptied and any pending
     * position measurement is cancelled.
     */
    public void release() {
        if (AvRoomDataManager.get().isNormalChat()) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View itemView = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
                if (holder instanceof MicViewHolder) {
                    ((MicViewHolder) holder).unbind();
                }
            }
        }

        if (birthdayView != null) {
            birthdayView.release();
        }

        clearViews(cpLayout);
        clearViews(brotherLayout);

        // positionRunnable keeps re-posting itself while the layout is not ready, so it must be
        // removed here or it could run after release.
        recyclerView.removeCallbacks(positionRunnable);
    }

    /**
     * Plays the emotion either on every live seat or only on the sender's seat, and hides the
     * lucky-game view there so the two do not overlap. Seats are again looked up by child index.
     */
    @CoreClient(coreClientClass = ICoreFaceCoreClient.class)
    public void playEmotion(FaceItem faceItem) {

        if (faceItem == null) return;

        ViewGroup group = birthdayView.getMicViewRoot();

        if (faceItem.isAllMic() == 1) {
            List<Integer> liveMicsPositions = AvRoomDataManager.get().getLiveMicsPositions();
            for (Integer micPosition : liveMicsPositions) {
                View itemView = AvRoomDataManager.get().isBirthdayRoom() ?
                        group.getChildAt(micPosition) :
                        recyclerView.getChildAt(micPosition);
                ImageView svgaEmotion = itemView.findViewById(R.id.svgaEmotion);
                LuckyGameView lgv = itemView.findViewById(R.id.lgv);

                EmotionUtils.INSTANCE.playEmotion(context, svgaEmotion, faceItem, 2);
                CommonKt.hide(lgv);
            }
        } else {
            int micPosition = AvRoomDataManager.get().getMicPosition(faceItem.getSenderUid());
            if (micPosition < -1) return;
            View itemView = AvRoomDataManager.get().isBirthdayRoom() ?
                    group.getChildAt(micPosition) :
                    recyclerView.getChildAt(micPosition);

            ImageView svgaEmotion = itemView.findViewById(R.id.svgaEmotion);
            LuckyGameView lgv = itemView.findViewById(R.id.lgv);

            EmotionUtils.INSTANCE.playEmotion(context, svgaEmotion, faceItem, 2);
            CommonKt.hide(lgv);
        }
    }

    /**
     * One shared instance, so every postDelayed and removeCallbacks refers to the same runnable
     * and only one measurement is pending at a time.
     */
    Runnable positionRunnable = new Runnable() {
        @Override
        public void run() {
            layoutMicPositions();
        }
    };

    /**
     * Measures every seat once the grid is fully laid out, refills the shared point arrays, then
     * redraws both overlays. It retries every 200ms while fewer children than items exist or the
     * recycler's top is negative, and every 1000ms while its window y is negative.
     */
    public void layoutMicPositions() {
        if (AvRoomDataManager.get().isBirthdayRoom()) {
            if (birthdayView != null) birthdayView.measureMicPositions();
            return;
        }

        if (recyclerView.getChildCount() != adapter.getItemCount()
                || recyclerView.getTop() < 0) {
            recyclerView.postDelayed(positionRunnable, 200);
            return;
        }

        int[] location = new int[2];
        recyclerView.getLocationInWindow(location);
        if (location[1] < 0) {
            recyclerView.postDelayed(positionRunnable, 1000);
            return;
        }

        // Both arrays are cleared before refilling, so entries from an earlier, larger seat count
        // cannot remain.
        AvRoomDataManager.get().mMicViewArray.clear();
        AvRoomDataManager.get().mMicCenterPointArray.clear();

        //生成头像View的坐标
        //当前屏幕上所有的麦位child数量
        int childCount = recyclerView.getChildCount();
        //简单矫正一下recyclerView位置偏离屏幕的偏移量
        int[] outLocation = new int[2];
        recyclerView.getLocationInWindow(outLocation);
        //循环遍历所有child,生成麦位的信息
        for (int i = 0; i < childCount; i++) {
            //获取每个麦位的坐标
            View itemView = recyclerView.getChildAt(i);


            int[] seatLocation = new int[2];
            // The inner micro_layout, when present, is measured instead of the whole item so
            // positions follow the seat itself.
            View microLayout = itemView.findViewById(R.id.micro_layout);
            if (microLayout != null) {
                itemView = microLayout;
            }
            itemView.getLocationInWindow(seatLocation);
            int x = 0;
            if (LocaleUtils.isArabic()) {
                // In Arabic mode x is ScreenUtils.getScreenWidth() minus the seat's window x minus half its width.
                x = ScreenUtils.getScreenWidth() - seatLocation[0] - (itemView.getWidth() / 2);
            } else {

                x = seatLocation[0] + (itemView.getWidth() / 2);
            }
            // Turns the seat's centre into the top-left corner of a micWidth × micHeight box; for
            // example, a seat at window x 100 and 200 wide, with micWidth 360px, gives 100 + 100 −
            // 180 = 20.
            x = x - (micWidth / 2);
            //麦位换算后的y坐标
            int y = seatLocation[1] + itemView.getHeight() / 2 - micHeight / 2;
            // Centre points use window coordinates, while the mMicViewArray entries below store y
            // relative to the recycler's top.
            AvRoomDataManager.get().mMicCenterPointArray.put(i, new Point(x, y));
        }

        for (int i = 0; i < childCount; i++) {
            //获取每个麦位的坐标
            View itemView = recyclerView.getChildAt(i);

            //转换为在RecyclerView中的坐标
            int[] seatLocation = new int[2];
            View microLayout = itemView.findViewById(R.id.micro_layout);
            if (microLayout != null) {
                itemView = microLayout;
            }
            itemView.getLocationInWindow(seatLocation);


            //麦位换算后的x坐标


            if (LocaleUtils.isArabic()) {

                // Stores screen width minus the seat's left edge; refreshCpWaves and
                // refreshBrotherWaves rely on this mirrored value when building right margins.
                int x = ScreenUtils.getScreenWidth() - seatLocation[0];
                int y = seatLocation[1] - outLocation[1];

                // The height covers only the avatar and nickname areas, not the whole item, so
                // pairing images match the visible seat.
                int height = itemView.findViewById(R.id.fl_list_iem_micro_avatar).getHeight() +
                        itemView.findViewById(R.id.ll_nick).getHeight();
                int width = itemView.getWidth();
                //保持头像View左右紧靠麦位
                //麦位换算后的y坐标----这里需要减去偏移量
                //头像View的高度  封装成麦位View
                AvRoomDataManager.get().mMicViewArray.put(i, new MicViewBean(new Point(x, y),
                        width, height));

            } else {


                int x = seatLocation[0];
                int y = seatLocation[1] - outLocation[1];

                int height = itemView.findViewById(R.id.fl_list_iem_micro_avatar).getHeight() +
                        itemView.findViewById(R.id.ll_nick).getHeight();
                int width = itemView.getWidth();
                //保持头像View左右紧靠麦位
                //麦位换算后的y坐标----这里需要减去偏移量
                //头像View的高度  封装成麦位View
                AvRoomDataManager.get().mMicViewArray.put(i, new MicViewBean(new Point(x, y),
                        width, height));

            }
        }


        // The overlays are redrawn only after both arrays are complete, because the pairing code
        // reads neighbouring seats' bounds.
        refreshCpWaves();
        refreshBrotherWaves();
    }

    /**
     * Finds the queued member with the same account, copies the new noble id onto it and redraws
     * that seat; it stops at the first match and does nothing for a null or empty account.
     */
    public void updateNoble(CoreIMChatRoomMember memberNobleInfo) {
        if (memberNobleInfo == null || TextUtils.isEmpty(memberNobleInfo.getAccount()))
            return;
        // The queue map is read with keys 0..size-1, so a member stored under a higher key is not
        // reached.
        for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
            CoreRoomQueueInfo info = AvRoomDataManager.get().mMicQueueMemberMap.get(i);
            if (info == null) continue;
            CoreIMChatRoomMember chatRoomMember = info.mChatRoomMember;
            if (chatRoomMember == null || TextUtils.isEmpty(chatRoomMember.getAccount()))
                continue;
            if (memberNobleInfo.getAccount().equals(info.mChatRoomMember.getAccount())) {
                info.mChatRoomMember.setNoble_id(memberNobleInfo.getNoble_id());
                int position = info.mRoomMicInfo.getPosition();
                refreshItem(position);
                return;
            }
        }
    }


    @CoreClient(coreClientClass = ICoreFaceCoreClient.class)
    public void receiveLuckyGame(CoreLuckyGameAttachment attachment) {
        if (attachment == null) return;

        ViewGroup group = birthdayView.getMicViewRoot();

        // The lucky-game result goes to the member's seat; the SVGA emotion there is stopped so
        // only the game shows.
        int micPosition = AvRoomDataManager.get().getMicPosition(attachment.getMember().getAccount());
        if (micPosition < -1) return;
        View itemView = AvRoomDataManager.get().isBirthdayRoom() ?
                group.getChildAt(micPosition) :
                recyclerView.getChildAt(micPosition);

        LuckyGameView lgv = itemView.findViewById(R.id.lgv);
        // The id is passed negated, as a string.
        lgv.setNum(attachment.getNum(), "" + (-attachment.getId()), attachment.getSecond(), true);


        SVGAImageView svgaEmotion = itemView.findViewById(R.id.svgaEmotion);
        EmotionUtils.INSTANCE.stopEmoji(svgaEmotion);
    }

    /**
     * Switches between the birthday view and the grid, settles the seat count, and then rebuilds
     * the adapter. Overlays are cleared, and a measurement is scheduled after the next layout
     * pass.
     */
    public void setMicroItemCount(int itemCount) {


        if (AvRoomDataManager.get().isBirthdayRoom()) {
            birthdayView.setMicroItemCount(itemCount);
            birthdayView.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
        } else {
            birthdayView.setVisibility(GONE);
            birthdayView.release();
            recyclerView.setVisibility(VISIBLE);
        }


        // If the room type passes the legitimacy check, an unknown count keeps its value but
        // borrows the 20-seat spec's span count. For example, 12 stays 12, the span lookup returns
        // 1 for every item, and the decoration and wave refreshes skip it. A failed check forces
        // 20 seats.
        MicLayoutSpec micLayoutSpec = micTypes.get(itemCount);

        if (AvRoomDataManager.get().checkRoomTypeLegitimate()) {
            if (micLayoutSpec == null) {
                micLayoutSpec = micTypes.get(20);
            }
        } else {
            itemCount = 20;
            micLayoutSpec = micTypes.get(itemCount);
        }

        microItemCount = itemCount;

        AvRoomDataManager.get().setMicroCount(microItemCount);
        adapter.setMicCount(microItemCount);
        layoutManager.setSpanCount(micLayoutSpec.getSpanCount());
        // Detaching and reattaching the adapter makes the RecyclerView drop its old seat views and
        // bind new ones for the new count. onCoreMicCountChange is sent while no adapter is
        // attached.
        recyclerView.setAdapter(null);
        CoreManager.invokeCoreMethod(ICoreRoomCoreClient.class, "onCoreMicCountChange");
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        birthdayView.updateAllMicItems();

        clearViews(cpLayout);
        clearViews(brotherLayout);

        // Posting first means the listener is added after the current pass. The listener removes
        // itself on its first layout, so each count change schedules a single measurement 1000ms
        // later.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        recyclerView.postDelayed(positionRunnable, 1000);
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        });
    }

    /**
     * Forwards the listener to both the grid adapter and the birthday view, so clicks work in
     * either room type; a null adapter or birthday view is skipped.
     */
    public void setOnMicroItemClickListener(MicClickListener listener) {

        if (adapter != null) {
            adapter.setListener(listener);
        }
        if (birthdayView != null) {
            birthdayView.setOnMicroItemClickListener(listener);
        }
    }
}
