/*
 * Binds a room-friend list item layout to the views of FriendItemBinding and accepts one variable,
 * a RoomFriendBean. mapBindings fills an 8-slot array, and the private constructor passes the root
 * and seven views to the superclass. setVariable routes id 12 to setRoomFriend, which stores the
 * bean in the inherited friendBean field. executeBindings writes no views, so this binding does
 * not show the bean on any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ayome.sg.R;
import com.talvevex.kc.bean.RoomFriendBean;
import com.talvevex.kc.ui.widget.LevelViewLayout;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_core.widget.NiceIdView;

/**
 * 房间好友列表item
 */
public class RoomFriendItemBinding extends FriendItemBinding {

    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.top_line, 1);
        viewIds.put(R.id.imageView, 2);
        viewIds.put(R.id.iv_gender, 3);
        viewIds.put(R.id.ll, 4);
        viewIds.put(R.id.mt_userName, 5);
        viewIds.put(R.id.level_info, 6);
        viewIds.put(R.id.niceIdView, 7);
    }

    private long dirtyFlags = -1L;

    public RoomFriendItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the seven mapped ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, viewIds));
    }

    /**
     * Only assigns the field; it neither sets a dirty bit nor requests a rebind, and a null
     * argument is stored as given.
     */
    public void setRoomFriend(@Nullable RoomFriendBean roomFriend) {
        this.friendBean = roomFriend;
    }

    private RoomFriendItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 must be a RelativeLayout. Views follow FriendItemBinding's parameter order; for
        // example, top_line at slot 1 goes last as a plain View.
        super(bindingComponent, root, 0,
                (RelativeLayout) bindings[0],
                (UserHeadView) bindings[2],
                (ImageView) bindings[3],
                (LevelViewLayout) bindings[6],
                (LinearLayout) bindings[4],
                (MarqueeTextView) bindings[5],
                (NiceIdView) bindings[7],
                (View) bindings[1]);
        // rootLayout is inherited and already set by the superclass constructor, so its tag can be
        // cleared here.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Uses 2 rather than 1; any nonzero value makes hasPendingBindings return true.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 12 goes to setRoomFriend. A non-null value of another type throws ClassCastException,
        // while null is accepted. Any other id returns false, telling the caller this layout has
        // no such variable.
        switch (variableId) {
            case 12 :
                setRoomFriend((RoomFriendBean) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
