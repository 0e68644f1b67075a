/*
 * Holds the nine view references of a user list item, including its RelativeLayout root as
 * itemRoot, as public final fields. A subclass maps the views and passes them in. The constructor
 * sets up ViewDataBinding first and then stores each view unchanged.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talvevex.kc.ui.widget.LevelViewLayout;
import com.xiaofeng.xchat_framework.widget.DrawableTextView;

public abstract class UserListItemBindingBase extends ViewDataBinding {

    @NonNull
    public final DrawableTextView buInvite;
    @NonNull
    public final android.widget.RelativeLayout itemRoot;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView ivNewUserItemSex;
    @NonNull
    public final ImageView ivShareFansOption;
    @NonNull
    public final LevelViewLayout levelViewNewUserList;
    /**
     * A plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View topLine;
    @NonNull
    public final TextView tvItemName;
    @NonNull
    public final TextView tvNewUserItemAge;

    /**
     * Parameter order must match what subclasses pass: InviteFansItemBinding sends slot 7 first as
     * buInvite and slot 0 second as itemRoot.
     */
    protected UserListItemBindingBase(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , DrawableTextView buInvite
        , android.widget.RelativeLayout itemRoot
        , ImageView imageView
        , ImageView ivNewUserItemSex
        , ImageView ivShareFansOption
        , LevelViewLayout levelViewNewUserList
        , View topLine
        , TextView tvItemName
        , TextView tvNewUserItemAge
    ) {
        super(bindingComponent, root, localFieldCount);
        this.buInvite = buInvite;
        this.itemRoot = itemRoot;
        this.imageView = imageView;
        this.ivNewUserItemSex = ivNewUserItemSex;
        this.ivShareFansOption = ivShareFansOption;
        this.levelViewNewUserList = levelViewNewUserList;
        this.topLine = topLine;
        this.tvItemName = tvItemName;
        this.tvNewUserItemAge = tvNewUserItemAge;
    }
}
