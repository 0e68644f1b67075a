/*
 * Renders one mic seat per item, where each item is a seat position that is looked up in the
 * shared room data. Every bind first resets the holder to the empty-seat look. It then shows
 * either a lock or an up-mic icon for an empty seat, or, for an occupied seat, the occupant's head
 * wear, mute or mic-closed marks and a speaking-wave image. The wave comes from Glide, and an
 * animated WebP plays once before its end callback hides the wave and status views. That callback
 * is kept as the wave view's tag, and resetting a holder clears the tag.
 */
package com.talvevex.kc.room.avroom.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.ayome.sg.R;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.CoreRoomMicInfo;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_framework.base.GlideHelper;
import com.xiaofeng.xchat_framework.utils.util.AccountUtils;

import java.util.List;
import java.util.Map;

public class RoomActiveMicAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public RoomActiveMicAdapter(List<Integer> data) {
        super(R.layout.list_kk_item_micro_room_active, data);
    }

    /**
     * Puts the holder into the empty-seat state: only the up-mic icon is visible, and the avatar
     * background, lock, mute, mic-closed and status marks are gone. It also clears the wave and
     * hides any head-wear animation.
     */
    private void resetItemViews(final BaseViewHolder holder) {
        holder.setGone(R.id.avatar_bg, false)
                .setGone(R.id.up_image, true)
                .setGone(R.id.lock_image, false)
                .setGone(R.id.mute_image, false)
                .setGone(R.id.mic_close_image, false)
                .setGone(R.id.iv_item_micro_audio_status, false);
        clearAudioWave(holder);
        if (holder.getView(R.id.uhl_list_item_micro) != null) {
            ((UserHeadView) holder.getView(R.id.uhl_list_item_micro)).hideAnimation();
        }
    }

    /**
     * Clears the wave image through the shared loader, hides the view and removes the animation
     * callback stored as its tag. A layout without the wave view is skipped.
     */
    private void clearAudioWave(final BaseViewHolder holder) {
        final ImageView waveView = holder.getView(R.id.iv_list_item_micro_audio_wave);
        if (waveView != null) {
            ImageLoader2.clearImage(waveView);
            holder.setGone(R.id.iv_list_item_micro_audio_wave, false)
                    .setTag(R.id.iv_list_item_micro_audio_wave, null);
        }
    }

    @Override
    protected void convert(final BaseViewHolder holder, Integer integer) {
        // These listeners are registered on every bind, so the owner's child-click handler
        // receives taps on the up, lock and head views.
        holder.addOnClickListener(R.id.up_image);
        holder.addOnClickListener(R.id.lock_image);
        holder.addOnClickListener(R.id.uhl_list_item_micro);
        // A null result means there is no queue entry for this position, so the seat is drawn in
        // the reset state.
        CoreRoomQueueInfo item = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(integer);
        if (item == null) {
            resetItemViews(holder);
            return;
        }

        CoreRoomMicInfo roomMicInfo = item.mRoomMicInfo;
        CoreIMChatRoomMember currentRoomMember = item.mChatRoomMember;

        // The reset comes before any new state is applied, because a recycled holder may still
        // show a previous seat's member.
        resetItemViews(holder);
        holder.setImageResource(R.id.up_image, R.drawable.sy_ic_room_adapter_up_micro);
        if (currentRoomMember == null) {
            resetItemViews(holder);
            // On an empty seat, a locked seat shows only the lock icon and an open seat shows only
            // the up-mic icon.
            if (roomMicInfo.isMicLock()) {
                holder.setGone(R.id.up_image, false).setGone(R.id.lock_image, true);
            } else {
                holder.setGone(R.id.up_image, true).setGone(R.id.lock_image, false);
            }
            return;
        }

        // A member counts as seated only with a non-empty account whose parsed uid is above zero.
        // Anything else falls back to the reset state.
        if (!TextUtils.isEmpty(currentRoomMember.getAccount())) {
            if (AccountUtils.getUid(currentRoomMember.getAccount()) > 0) {
                // The mute mark follows the voice ban, and the mic-closed mark needs is_close_mic
                // of 1 without a ban, so the two never show together.
                holder.setGone(R.id.up_image, false)
                        .setGone(R.id.lock_image, false)
                        .setGone(R.id.iv_item_micro_audio_status, false)
                        .setGone(R.id.mute_image, currentRoomMember.isBanVoice())
                        .setGone(R.id.mic_close_image, currentRoomMember.getIs_close_mic() == 1
                                && !currentRoomMember.isBanVoice())
                        .setGone(R.id.avatar_bg, true);

                if (holder.getView(R.id.uhl_list_item_micro) != null) {
                    ((UserHeadView) holder.getView(R.id.uhl_list_item_micro))
                            .setHeadWear(currentRoomMember.getHeadwear_id(),
                                    currentRoomMember.getAvatar(), currentRoomMember.getSvgakvEntity());
                }
                // Any exception or out-of-memory error from the wave load is only printed, so one
                // seat cannot abort the bind.
                try {
                    // This is held as Object because Glide loads either the default resource id
                    // or, for a mic wave id above zero with a map available, the string the wave
                    // map holds for that id.
                    Object drawableId = R.drawable.room_speaking_ordinary;
                    if (currentRoomMember.getMicwave_id() > 0) {
                        Map<Integer, String> micWaveMap = CoreImplManager.getCore(VersionsCore.class).getMicWaveMap();
                        if (micWaveMap != null) {
                            drawableId = micWaveMap.get(currentRoomMember.getMicwave_id());
                        }
                    }
                    GlideHelper.with(mContext)
                            .asDrawable()
                            .load(drawableId)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                    // Returning false lets Glide handle the failure on the target
                                    // as usual.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable drawable, Object o,
                                                               Target<Drawable> target, DataSource dataSource, boolean b) {
                                    // Only an animated WebP is limited to a single loop; other
                                    // drawables are left as Glide delivers them.
                                    if (drawable instanceof WebpDrawable) {
                                        int loopCount = 1;
                                        WebpDrawable animatedDrawable = (WebpDrawable) drawable;
                                        Animatable2Compat.AnimationCallback animationCallback = new Animatable2Compat.AnimationCallback() {
                                            @Override
                                            public void onAnimationEnd(Drawable drawable) {
                                                // When the single loop ends, the wave and the
                                                // speaking status stay hidden until the next bind.
                                                holder.setGone(R.id.iv_list_item_micro_audio_wave, false)
                                                        .setGone(R.id.iv_item_micro_audio_status, false);
                                            }
                                        };
                                        // The status icon appears only while the member is neither
                                        // voice-banned nor mic-closed.
                                        holder.setTag(R.id.iv_list_item_micro_audio_wave, animationCallback)
                                                .setGone(R.id.iv_item_micro_audio_status,
                                                        !currentRoomMember.isBanVoice() && currentRoomMember.getIs_close_mic() != 1)
                                                .setGone(R.id.iv_list_item_micro_audio_wave, true);
                                        animatedDrawable.registerAnimationCallback(animationCallback);
                                        animatedDrawable.setLoopCount(loopCount);
                                    }
                                    return false;
                                }
                            })
                            .into((ImageView) holder.getView(R.id.iv_list_item_micro_audio_wave));
                    // The wave view is made visible right away, before the asynchronous load
                    // finishes.
                    holder.setGone(R.id.iv_list_item_micro_audio_wave, true);

                }catch (Exception e) {
                    e.printStackTrace();
                }catch (OutOfMemoryError oe) {
                    oe.printStackTrace();
                }
            } else {
                resetItemViews(holder);
            }
        } else {
            resetItemViews(holder);
        }

    }
}
