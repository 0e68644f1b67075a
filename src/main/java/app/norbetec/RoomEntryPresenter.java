/*
 * Shows member-arrival animations inside a RoomEntryView, using the show, abort and finish steps
 * of its AnimationView base. showEntry passes an arrival to the inherited show only while the
 * user's entry switch is on. canShow then requires an idle item slot, showIn hands the record to
 * the view, and the view's end callback calls finishShow. While the room's birthday animation
 * runs, the entry view is kept hidden.
 */
package app.norbetec;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.talvevex.kc.room.avroom.widget.RoomEntryItemView;
import com.talvevex.kc.room.avroom.widget.RoomEntryView;
import com.xiaofeng.xchat_core.bean.CoreRoomMemberComeInfo;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.UserAnimSwitchManager;

import app.anim.AnimationCallback;
import app.anim.AnimationView;

/**
 * 房间成员进场动画
 */
public class RoomEntryPresenter extends AnimationView<RoomEntryView, CoreRoomMemberComeInfo> implements RoomEntryItemView.AnimationListener, AnimationCallback {

    /**
     * The same object as the base container, cached in onViewReady; it stays null until then.
     */
    private RoomEntryView entryView;

    public RoomEntryPresenter(Activity activity, int holderId, String tag, AnimationCallback callback) {
        super(activity, holderId, tag, callback, false, false, 3);
    }

    @Override
    public void reset() {
        if (entryView != null) {
            // Clears the view's items before the base reset runs.
            entryView.releaseAll();
        }
        super.reset();
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        if (container != null) {
            entryView = container;
            entryView.setAnimationListener(this);
        }
    }

    @Override
    protected boolean canShow(CoreRoomMemberComeInfo message) {
        // Requires the container to exist and hold at least one idle item.
        return container != null
                && container.hasIdleItem();
    }

    @Override
    public void onAnimationShow(AnimationView<?, ?> holder, String tag, int index) {

    }

    @Override
    protected boolean showIn(Activity activity, CoreRoomMemberComeInfo info, ViewGroup container) {
        if (entryView == null) {
            // Aborts the pending show and reports failure when the view was never set up.
            abortShow();
            return false;
        }
        if (!AvRoomDataManager.get().isBirthdayAnimRunning()) {
            entryView.setVisibility(View.VISIBLE);
        }
        entryView.showEntry(info);
        return true;
    }

    @Override
    protected void onAnimShown(CoreRoomMemberComeInfo info) {
        super.onAnimShown(info);
        // Hides the view again once the item is shown if a birthday animation is running, matching
        // the check in showIn.
        if(AvRoomDataManager.get().isBirthdayAnimRunning()){
            entryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd2(Animator animator, CoreRoomMemberComeInfo attachment) {
        // Ends the show for the record whose item animation has finished.
        finishShow(attachment);
    }

    @Override
    public void onAnimationClose(AnimationView<?, ?> holder, String tag) {

    }

    /**
     * 显示入场动画
     */
    public void showEntry(CoreRoomMemberComeInfo entry) {
        if (UserAnimSwitchManager.get().isEntryFloatingSwitch()) {
            if (null != entry) {
                show(entry);
            }
        }
    }

    /**
     * 获取房间实体View
     */
    public RoomEntryView getEntryView() {
        return entryView;
    }
}
