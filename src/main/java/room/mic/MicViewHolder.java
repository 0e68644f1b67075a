/*
 * Renders one seat of a voice room and turns taps on it into MicClickListener calls. bind reads
 * the seat's queue entry and either falls back to resetMic, which draws an empty or locked seat
 * with a numbered label, or fills in the occupant's name, role tag, avatar, mute flags, score or
 * team badge and speaking-wave image. Most visual choices also depend on room-wide modes read from
 * AvRoomDataManager at bind time, such as birthday room, score counting, game PK and team battle.
 * unbind and the -2 position value make onClick ignore taps on a holder with no seat.
 */
package room.mic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.ayome.sg.R;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.talvevex.kc.utils.ClientUtils;
import com.talvevex.kc.utils.FastClickChecker;
import com.talvevex.kc.utils.ImageLoader2;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.CoreRoomMicInfo;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.ICoreRoomCoreClient;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.RainbowTextView;
import com.xiaofeng.xchat_core.widget.ScaleTypeFitCenter4Bottom;
import com.xiaofeng.xchat_framework.base.GlideHelper;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.utils.util.AccountUtils;

import java.util.Map;

public class MicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;
    private MicClickListener listener;
    private int micSize;

    /**
     * Looks up every child view once and wires click handling. headView is treated as optional
     * here and everywhere else, while the other views are used without null checks, so each seat
     * layout has to provide them.
     */
    public MicViewHolder(Context context, View itemView, int micSize, MicClickListener listener) {
        super(itemView);
        this.context = context;
        this.micSize = micSize;
        this.listener = listener;
        rootLayout = itemView.findViewById(R.id.rl_list_item_micro_root);
        micLayout = itemView.findViewById(R.id.micro_layout);
        avatarLayout = itemView.findViewById(R.id.fl_list_iem_micro_avatar);
        avatarBg = itemView.findViewById(R.id.avatar_bg);
        headView = itemView.findViewById(R.id.uhl_list_item_micro);
        audioWaveView = itemView.findViewById(R.id.iv_list_item_micro_audio_wave);
        funnyAnimView = itemView.findViewById(R.id.av_item_micro_funny);
        upImage = itemView.findViewById(R.id.up_image);
        audioStatusImage = itemView.findViewById(R.id.iv_item_micro_audio_status);
        lockImage = itemView.findViewById(R.id.lock_image);
        muteImage = itemView.findViewById(R.id.mute_image);
        micCloseImage = itemView.findViewById(R.id.mic_close_image);
        nickLayout = itemView.findViewById(R.id.ll_nick);
        tagImage = itemView.findViewById(R.id.iv_list_kk_item_micro_tag);
        nickText = itemView.findViewById(R.id.nick);
        scoreText = itemView.findViewById(R.id.tv_list_kk_item_micro_score);
        teamBattleLayout = itemView.findViewById(R.id.fl_list_kk_item_micro_team_battle);
        teamBattleScore = itemView.findViewById(R.id.tv_list_kk_item_micro_team_battle_score);
        teamBattleIcon = itemView.findViewById(R.id.iv_list_kk_item_micro_team_battle_ic);
        redSwordImage = itemView.findViewById(R.id.iv_list_kk_item_micro_team_battle_red_sword);
        blueSwordImage = itemView.findViewById(R.id.iv_list_kk_item_micro_team_battle_blue_sword);

        LocaleUtils.setViewTextDirectionRtl(nickText);

        //搞笑表情
        funnyAnimView.enableAutoTxtColorFill(false);
        funnyAnimView.setScaleType(new ScaleTypeFitCenter4Bottom());

        // The holder itself is the single click handler for these views and dispatches by view id
        // in onClick.
        scoreText.setOnClickListener(this);
        teamBattleLayout.setOnClickListener(this);
        upImage.setOnClickListener(this);
        lockImage.setOnClickListener(this);
        if (headView != null) {
            headView.setOnClickListener(this);
        }

        funnyAnimView.setAnimListener(new IAnimListener() {

            @Override
            public boolean onVideoConfigReady(AnimConfig config) {
                return true;
            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoRender(int frameIndex, AnimConfig config) {

            }

            @Override
            public void onVideoComplete() {
                // The end event is sent only when some tag has been placed on the view, and it is
                // posted 500 ms later on the view's message queue rather than sent at once.
                if (funnyAnimView != null && funnyAnimView.getTag() != null) {
                    funnyAnimView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CoreManager.notifyClients(ICoreRoomCoreClient.class,
                                    "onCoreMicFunnyAnimEnd");
                        }
                    }, 500L);
                }
            }

            @Override
            public void onVideoDestroy() {

            }

            @Override
            public void onFailed(int errorType, String errorMsg) {
                // Playback failures are only logged; no end event is sent in this case.
                LogUtils.eTag("vap", "onFailed code:" + errorType + " errorStr:" + errorMsg);
            }
        });
    }


    /**
     * -2 marks a holder with no bound seat, so onClick returns early on it and unbind restores it.
     * -1 is a separate value that blocks up and lock taps but still allows avatar and score taps.
     */
    int micPosition = -2;
    /**
     * Entry from the last bind; onClick only checks it for null.
     */
    CoreRoomQueueInfo queueInfo;
    ViewGroup rootLayout;
    LinearLayoutCompat micLayout;
    FrameLayout avatarLayout;
    View avatarBg;
    UserHeadView headView;
    ImageView audioWaveView;
    AnimView funnyAnimView;
    ImageView upImage;
    ImageView audioStatusImage;
    ImageView lockImage;
    ImageView muteImage;
    ImageView micCloseImage;
    LinearLayoutCompat nickLayout;
    ImageView tagImage;
    RainbowTextView nickText;
    TextView scoreText;
    FrameLayout teamBattleLayout;
    TextView teamBattleScore;
    ImageView teamBattleIcon;
    ImageView redSwordImage;
    ImageView blueSwordImage;

    /**
     * Draws the empty-seat state: the up-seat button shown, every occupant indicator hidden, the
     * score reset to 0 and shown only when score counting or game PK is on, and the name line
     * replaced by a seat label. Callers that need a locked look adjust upImage and lockImage after
     * this returns.
     */
    private void resetMic(int micPosition) {
        avatarBg.setVisibility(View.GONE);
        upImage.setVisibility(View.VISIBLE);
        audioStatusImage.setVisibility(View.GONE);
        lockImage.setVisibility(View.GONE);
        muteImage.setVisibility(View.GONE);
        micCloseImage.setVisibility(View.GONE);
        audioWaveView.setVisibility(View.GONE);

        clearAudioWave();

        funnyAnimView.stopPlay();
        tagImage.setVisibility(View.GONE);
        scoreText.setVisibility((AvRoomDataManager.get().isOpenCalculate() || AvRoomDataManager.get().isOpenGamePk()) ? View.VISIBLE : View.GONE);
        scoreText.setText("0");
        teamBattleLayout.setVisibility(View.GONE);
        redSwordImage.setVisibility(View.GONE);
        blueSwordImage.setVisibility(View.GONE);

        ImageLoader2.loadResourceSimple(context, com.ayome.sg.R.drawable.anim_team_battle_red_sword, redSwordImage);

        teamBattleScore.setText("0");
        // setCompoundDrawables draws nothing without bounds, so each icon is first sized to its
        // minimum width and height. Score counting wins over game PK when both are on, and team
        // battle is considered only when neither is.
        if (AvRoomDataManager.get().isOpenCalculate()) {
            Drawable drawable = ContextCompat.getDrawable(context, com.ayome.sg.R.drawable.ic_mic_calculate_score);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            scoreText.setCompoundDrawables(drawable, null, null, null);
        } else if (AvRoomDataManager.get().isOpenGamePk()) {
            Drawable drawable = ContextCompat.getDrawable(context, com.ayome.sg.R.drawable.ic_mic_game_pk_score);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            scoreText.setCompoundDrawables(drawable, null, null, null);
        } else if (AvRoomDataManager.get().isOpenTeamBattle()) {
            // Seat lists are comma-separated text compared exactly with the decimal seat index;
            // for example "2,4,6" with micPosition 4 matches and shows the blue badge. The red
            // list is checked second, so a seat in both lists ends with the red icon and
            // background. Swords stay hidden for empty seats.
            if (!TextUtils.isEmpty(AvRoomDataManager.get().getTeamBattleBlueMicIndex())) {
                String[] array = AvRoomDataManager.get().getTeamBattleBlueMicIndex().split(",");
                for (String s : array) {
                    if (s.equals(micPosition + "")) {
                        teamBattleLayout.setVisibility(View.VISIBLE);
                        teamBattleIcon.setImageResource(com.ayome.sg.R.drawable.ic_team_battle_blue);
                        teamBattleScore.setBackgroundResource(com.ayome.sg.R.drawable.bg_mic_team_battle_blue);
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(AvRoomDataManager.get().getTeamBattleRedMicIndex())) {
                String[] array = AvRoomDataManager.get().getTeamBattleRedMicIndex().split(",");
                for (String s : array) {
                    if (s.equals(micPosition + "")) {
                        teamBattleLayout.setVisibility(View.VISIBLE);
                        teamBattleIcon.setImageResource(com.ayome.sg.R.drawable.ic_team_battle_red);
                        teamBattleScore.setBackgroundResource(com.ayome.sg.R.drawable.bg_mic_team_battle_red);
                        break;
                    }
                }
            }
        }


        // Birthday rooms label seats 0 and 15 with their own strings in white and number the rest
        // with the raw index, while other rooms number from one. For example micPosition 3 reads
        // as 3 in a birthday room and 4 elsewhere.
        if (AvRoomDataManager.get().isBirthdayRoom()) {
            if (micPosition == 0) {
                nickText.setTextClean(context.getResources().getString(com.ayome.sg.R.string.user_info_modify_birthday));
                nickText.setTextColor(context.getResources().getColor(com.ayome.sg.R.color.white));
            } else if (micPosition == 15) {
                nickText.setTextClean(context.getResources().getString(com.ayome.sg.R.string.birthday_boss_seat));
                nickText.setTextColor(context.getResources().getColor(com.ayome.sg.R.color.white));
            } else {
                nickText.setTextClean(StringFormatUtil.format(context.getResources().getString(com.ayome.sg.R.string.micro_item_position), (micPosition)));
                nickText.setTextColor(context.getResources().getColor(com.ayome.sg.R.color.cccffffff));
            }
        } else {
            nickText.setTextClean(StringFormatUtil.format(context.getResources().getString(com.ayome.sg.R.string.micro_item_position), micPosition + 1));
            nickText.setTextColor(context.getResources().getColor(com.ayome.sg.R.color.cccffffff));
        }
        if (headView != null) {
            headView.hideAnimation();
            headView.hideMuteFlag();
        }
        if (funnyAnimView != null && funnyAnimView.isRunning()) {
            funnyAnimView.stopPlay();
        }

        // Same up-button icon choice as at the start of bind, repeated so resetMic sets the icon
        // correctly when called on its own.
        if (AvRoomDataManager.get().isBirthdayRoom()) {
            if (micPosition == 15) {
                upImage.setImageResource(com.ayome.sg.R.drawable.sy_ic_room_adapter_up_micro_birthday4boss);
            } else if (micPosition == 0) {
                upImage.setImageResource(com.ayome.sg.R.drawable.sy_ic_room_adapter_up_micro_birthday);
            } else {
                upImage.setImageResource(com.ayome.sg.R.drawable.sy_ic_room_adapter_up_micro_birthday_normal);
            }
        } else {
            upImage.setImageResource(com.ayome.sg.R.drawable.sy_ic_room_adapter_up_micro);
        }
    }

    /**
     * Drops the tag holding the wave animation callback, clears any image load on the view and
     * hides it; it also works when nothing was loaded.
     */
    private void clearAudioWave() {
        if (audioWaveView != null) {
            audioWaveView.setTag(null);
            ImageLoader2.clearImage(audioWaveView);
            audioWaveView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the adapter with the seat's queue entry, which must not be null because its fields
     * are read directly. Leftovers from a previous seat, namely the wave image and any running
     * funny animation, are cleared first because holders are reused across positions.
     */
    public void bind(CoreRoomQueueInfo queueInfo, int micPosition) {
        // Height is reset to wrap content on every bind, replacing any size the view kept from
        // earlier use.
        itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.queueInfo = queueInfo;
        this.micPosition = micPosition;
        CoreRoomMicInfo micInfo = queueInfo.mRoomMicInfo;
        CoreIMChatRoomMember member = queueInfo.mChatRoomMember;

        clearAudioWave();

        funnyAnimView.stopPlay();

        if (AvRoomDataManager.get().isBirthdayRoom()) {
            if (micPosition == 15) {
                upImage.setImageResource(com.ayome.sg.R.drawable.sy_ic_room_adapter_up_micro_birthday4boss);
            } else if (micPosition == 0) {
                upImage.setImageResource(com.ayome.sg.R.drawable.sy_ic_room_adapter_up_micro_birthday);
            } else {
                upImage.setImageResource(com.ayome.sg.R.drawable.sy_ic_room_adapter_up_micro_birthday_normal);
            }
        } else {
            upImage.setImageResource(com.ayome.sg.R.drawable.sy_ic_room_adapter_up_micro);
        }

        // Three cases count as an empty seat and fall back to resetMic: no mic info, no member, or
        // a member whose account is empty or does not convert to a positive number. Only the
        // no-member case also honours the seat lock, swapping the up button for the lock icon.
        if (micInfo == null) {
            resetMic(micPosition);
            return;
        }
        if (null == member) {
            resetMic(micPosition);
            if (micInfo.isMicLock()) {
                upImage.setVisibility(View.GONE);
                lockImage.setVisibility(View.VISIBLE);
            } else {
                upImage.setVisibility(View.VISIBLE);
                lockImage.setVisibility(View.GONE);
            }
            return;
        }

        String account = member.getAccount();
        if (TextUtils.isEmpty(account) || (AccountUtils.toLong(account)) <= 0) {
            resetMic(micPosition);
            return;
        }

        upImage.setVisibility(View.GONE);
        lockImage.setVisibility(View.GONE);
        tagImage.setVisibility(View.GONE);
        audioStatusImage.setVisibility(View.GONE);
        // The ban icon takes precedence: the close-mic icon shows only when is_close_mic is 1 and
        // the member is not banned, so at most one of the two is visible.
        muteImage.setVisibility(member.isBanVoice() ? View.VISIBLE : View.GONE);
        micCloseImage.setVisibility(member.getIs_close_mic() == 1 && !member.isBanVoice() ? View.VISIBLE : View.GONE);
        avatarBg.setVisibility(View.VISIBLE);
        int micVip = 0;
        // The level passed to the name styling normally comes from the member, but when
        // ClientUtils enables it a single test id is used for every seat instead.
        if (!ClientUtils.isChangeVipEnabled()) {
            micVip = member.getNoble_id();
        } else {
            micVip = ClientUtils.getTestNobleId();
        }
        int textSize;
        // Size handed to the name styling shrinks with seat count: 80 dp for 5 seats, 60 dp for 9
        // or 15, and 30 dp for any other count, converted to pixels.
        if (micSize == 5) {
            textSize = AppUtil.dpToPx(80.0F);
        } else if (micSize == 9 || micSize == 15) {
            textSize = AppUtil.dpToPx(60.0F);
        } else {
            textSize = AppUtil.dpToPx(30.0F);
        }
        // Colors follow the same birthday-room rules as the seat labels in resetMic, so seats 0
        // and 15 stay white.
        if (AvRoomDataManager.get().isBirthdayRoom()) {
            if (micPosition == 0) {
                nickText.setTextColor(context.getResources().getColor(com.ayome.sg.R.color.white));
            } else if (micPosition == 15) {
                nickText.setTextColor(context.getResources().getColor(com.ayome.sg.R.color.white));
            } else {
                nickText.setTextColor(context.getResources().getColor(com.ayome.sg.R.color.cccffffff));
            }
        } else {
            nickText.setTextColor(context.getResources().getColor(com.ayome.sg.R.color.cccffffff));
        }
        nickText.setNickAuto(member.getColorNameId(), member.getNick(),
                VipManagerV2.getInstance().getVipName(member.getNick(), micVip, com.ayome.sg.R.color.white, textSize));
        // Score uses the same mode precedence as resetMic but shows the member's formatted score.
        // In team battle the score goes to the team badge instead, and scoreText stays hidden.
        scoreText.setVisibility((AvRoomDataManager.get().isOpenCalculate() || AvRoomDataManager.get().isOpenGamePk()) ? View.VISIBLE : View.GONE);
        teamBattleLayout.setVisibility(View.GONE);
        redSwordImage.setVisibility(View.GONE);
        blueSwordImage.setVisibility(View.GONE);
        if (AvRoomDataManager.get().isOpenCalculate()) {
            scoreText.setText(CommonKt.formatNumber(member.getScore()));
            Drawable drawable = ContextCompat.getDrawable(context, com.ayome.sg.R.drawable.ic_mic_calculate_score);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            scoreText.setCompoundDrawables(drawable, null, null, null);
        } else if (AvRoomDataManager.get().isOpenGamePk()) {
            scoreText.setText(CommonKt.formatNumber(member.getScore()));
            Drawable drawable = ContextCompat.getDrawable(context, com.ayome.sg.R.drawable.ic_mic_game_pk_score);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            scoreText.setCompoundDrawables(drawable, null, null, null);
        } else if (AvRoomDataManager.get().isOpenTeamBattle()) {
            teamBattleScore.setText(CommonKt.formatNumber(member.getScore()));
            // Occupied team seats also show a sword in the side's color, flipped for right-to-left
            // layouts. Because the red check runs after the blue one, a seat listed on both sides
            // ends with only the red sword visible.
            if (!TextUtils.isEmpty(AvRoomDataManager.get().getTeamBattleBlueMicIndex())) {
                String[] array = AvRoomDataManager.get().getTeamBattleBlueMicIndex().split(",");
                for (String s : array) {
                    if (s.equals(micPosition + "")) {
                        redSwordImage.setVisibility(View.GONE);
                        blueSwordImage.setVisibility(View.VISIBLE);
                        LocaleUtils.flipViewForRtl(blueSwordImage);
                        ImageLoader2.loadResourceSimple(context, com.ayome.sg.R.drawable.anim_team_battle_blue_sword, blueSwordImage);
                        teamBattleLayout.setVisibility(View.VISIBLE);
                        teamBattleIcon.setImageResource(com.ayome.sg.R.drawable.ic_team_battle_blue);
                        teamBattleScore.setBackgroundResource(com.ayome.sg.R.drawable.bg_mic_team_battle_blue);
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(AvRoomDataManager.get().getTeamBattleRedMicIndex())) {
                String[] array = AvRoomDataManager.get().getTeamBattleRedMicIndex().split(",");
                for (String s : array) {
                    if (s.equals(micPosition + "")) {
                        redSwordImage.setVisibility(View.VISIBLE);
                        blueSwordImage.setVisibility(View.GONE);
                        LocaleUtils.flipViewForRtl(redSwordImage);
                        ImageLoader2.loadResourceSimple(context, com.ayome.sg.R.drawable.anim_team_battle_red_sword, redSwordImage);
                        teamBattleLayout.setVisibility(View.VISIBLE);
                        teamBattleIcon.setImageResource(com.ayome.sg.R.drawable.ic_team_battle_red);
                        teamBattleScore.setBackgroundResource(com.ayome.sg.R.drawable.bg_mic_team_battle_red);
                        break;
                    }
                }
            }
        }

        // Only one role tag is shown, checked in the order room owner, agency owner, manager.
        if (AvRoomDataManager.get().isRoomOwner(member.getAccount())) {
            tagImage.setBackgroundResource(com.ayome.sg.R.drawable.ic_mic_owner);
            tagImage.setVisibility(View.VISIBLE);
        } else if (member.isIs_room_agency_owner()) {
            tagImage.setBackgroundResource(com.ayome.sg.R.drawable.ic_mic_room_agency_owner);
            tagImage.setVisibility(View.VISIBLE);
        } else if (member.isIs_room_manager()) {
            tagImage.setBackgroundResource(com.ayome.sg.R.drawable.ic_mic_room_admin);
            tagImage.setVisibility(View.VISIBLE);
        } else {
            tagImage.setVisibility(View.GONE);
        }


        // Avatar and headwear are refreshed on every bind, and the mute flag reflects the local
        // mute list keyed by the member's numeric account.
        if (headView != null) {
            headView.setHeadWear(member.getHeadwear_id(), member.getAvatar(),
                    member.getSvgakvEntity());

            if (AvRoomDataManager.get().isLocalMuteUid(member.getAccountL())) {
                headView.showMuteFlag();
            } else {
                headView.hideMuteFlag();
            }
        }


        // Picks the speaking-wave image: the bundled default resource unless the member has a
        // positive wave id whose URL in the map is non-empty. For example id 3 with no map entry
        // keeps the default. Exceptions and out-of-memory errors from the load are caught and
        // printed, so they do not abort the bind. clearAudioWave hid the view earlier and bind
        // does not make it visible.
        try {
            Object wave = com.ayome.sg.R.drawable.room_speaking_ordinary;
            if (member.getMicwave_id() > 0) {
                Map<Integer, String> waveMap = CoreImplManager.getCore(VersionsCore.class).getMicWaveMap();
                if (waveMap != null) {
                    String waveUrl = waveMap.get(member.getMicwave_id());
                    if (!TextUtils.isEmpty(waveUrl)) {
                        wave = waveUrl;
                    }
                }
            }
            // Returning false from both callbacks lets Glide deliver the result to audioWaveView
            // as usual.
            GlideHelper.with(context)
                    .asDrawable()
                    .load(wave)
                    .addListener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Animated WebP is set to play once, and its end callback hides the
                            // wave and audio status images. The callback is stored in the view's
                            // tag, which clearAudioWave sets back to null.
                            if (drawable instanceof WebpDrawable) {
                                final WebpDrawable webpDrawable = (WebpDrawable) drawable;
                                Animatable2Compat.AnimationCallback animCallback = new Animatable2Compat.AnimationCallback() {
                                    @Override
                                    public void onAnimationEnd(Drawable drawable) {
                                        audioStatusImage.setVisibility(View.GONE);
                                        audioWaveView.setVisibility(View.GONE);
                                    }
                                };
                                audioWaveView.setTag(animCallback);
                                webpDrawable.registerAnimationCallback(animCallback);
                                webpDrawable.setLoopCount(1);
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(audioWaveView);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the holder to the unbound state. Clearing queueInfo and resetting micPosition to -2
     * makes onClick ignore taps until the next bind, and animations and the wave image are
     * stopped.
     */
    public void unbind() {
        queueInfo = null;
        micPosition = -2;
        if (headView != null) {
            headView.hideAnimation();
            headView.hideMuteFlag();
        }
        if (funnyAnimView != null && funnyAnimView.isRunning()) {
            funnyAnimView.stopPlay();
        }
        clearAudioWave();
    }

    /**
     * Taps pass four guards (fast-click check, no entry, unbound position, no listener) and are
     * then routed by view id. Up and lock taps are also dropped for position -1 or when
     * ClientUtils reports the operation blocked for that seat; avatar, score and team badge taps
     * are not.
     */
    @Override
    public void onClick(View v) {
        if (FastClickChecker.isFastClick()) {
            return;
        }
        if (null == queueInfo) {
            return;
        }
        if (micPosition == -2) {
            return;
        }
        if (listener == null) {
            return;
        }

        if (v.getId() == upImage.getId()) {
            if (micPosition == -1 || ClientUtils.checkRoomOperationBlocked(micPosition, false)) {
                return;
            }
            listener.onUpClick(v, micPosition);
        } else if (v.getId() == lockImage.getId()) {
            if (micPosition == -1 || ClientUtils.checkRoomOperationBlocked(micPosition, false)) {
                return;
            }
            listener.onLockClick(v, micPosition);
        } else if (headView != null && v.getId() == headView.getId()) {
            listener.onAvatarClick(v, micPosition);
        } else if (scoreText != null && v.getId() == scoreText.getId()) {
            listener.onScoreClick(v, micPosition);
        } else if (teamBattleLayout != null && v.getId() == teamBattleLayout.getId()) {
            listener.onScoreClick(v, micPosition);
        }
    }
}
