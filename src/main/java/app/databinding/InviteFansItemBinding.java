/*
 * Binds an invite-fans list item layout to the view fields of UserListItemBindingBase, without
 * variables or expressions. mapBindings fills a 9-slot array from viewIds. The private constructor
 * hands slot 0 in as itemRoot and slots 1 to 8 as the other fields. dirtyFlags records only
 * whether the empty binding pass has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ayome.sg.R;
import com.talvevex.kc.ui.widget.LevelViewLayout;
import com.xiaofeng.xchat_framework.widget.DrawableTextView;

public class InviteFansItemBinding extends UserListItemBindingBase {

    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.imageView, 1);
        viewIds.put(R.id.tv_item_name, 2);
        viewIds.put(R.id.level_view_new_user_list, 3);
        viewIds.put(R.id.iv_new_user_item_sex, 4);
        viewIds.put(R.id.tv_new_user_item_age, 5);
        viewIds.put(R.id.top_line, 6);
        viewIds.put(R.id.bu_invite, 7);
        viewIds.put(R.id.iv_share_fans_option, 8);
    }

    private long dirtyFlags = -1L;

    public InviteFansItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the eight mapped ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, viewIds));
    }

    private InviteFansItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root is not kept in a field of this class; slot 0 goes to the base as itemRoot, so
        // the item's top view must be a RelativeLayout. bu_invite at slot 7 is passed first
        // because buInvite is the base's first parameter.
        super(bindingComponent, root, 0
            , (DrawableTextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (ImageView) bindings[1]
            , (ImageView) bindings[4]
            , (ImageView) bindings[8]
            , (LevelViewLayout) bindings[3]
            , (View) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            );
        // itemRoot was already assigned by the base constructor, so its tag can be cleared here.
        this.itemRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 1;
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
        // Returns true for any id and stores nothing, since the item layout has no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view is updated; only the pending state is cleared.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
