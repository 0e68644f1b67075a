/*
 * Holds the root and four view references of the rule layout as public final fields, storing each
 * as passed after ViewDataBinding is set up.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class RuleTitleBindingBase extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.ImageView imgvBack;
    @NonNull
    public final android.widget.ImageView imgvTitle;
    @NonNull
    public final TextView tvRule;
    @NonNull
    public final TextView tvTitle;

    /**
     * rootLayout is passed in like any other view, so subclasses reach the root through this
     * public field.
     */
    protected RuleTitleBindingBase(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.ImageView imgvBack
        , android.widget.ImageView imgvTitle
        , TextView tvRule
        , TextView tvTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.imgvBack = imgvBack;
        this.imgvTitle = imgvTitle;
        this.tvRule = tvRule;
        this.tvTitle = tvTitle;
    }
}
