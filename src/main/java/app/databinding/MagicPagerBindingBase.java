/*
 * Holds the ten view references of the pager layout as public final fields, storing each as passed
 * after ViewDataBinding is set up. Several field names differ from the view ids they receive, so
 * the id a field holds is decided by the subclass's slot mapping.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talvevex.kc.ui.widget.StatusBarHeightVView;
import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class MagicPagerBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivBg;
    @NonNull
    public final android.widget.ImageView ivPin;
    @NonNull
    public final android.widget.LinearLayout llHomeTitle;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final StatusBarHeightVView statusBarHeightView;
    /**
     * Receives the view mapped from tv_fast_read and is typed ImageView, so that layout element
     * must be an ImageView or a subclass of it.
     */
    @NonNull
    public final android.widget.ImageView fastRead;
    /**
     * selectNum and title receive the views with the ids tvSelectNum and tvTitle.
     */
    @NonNull
    public final TextView selectNum;
    @NonNull
    public final TextView title;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    protected MagicPagerBindingBase(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , android.widget.ImageView ivBack
        , android.widget.ImageView ivBg
        , android.widget.ImageView ivPin
        , android.widget.LinearLayout llHomeTitle
        , MagicIndicator magicIndicator
        , StatusBarHeightVView statusBarHeightView
        , android.widget.ImageView fastRead
        , TextView selectNum
        , TextView title
        , androidx.viewpager.widget.ViewPager viewPager
    ) {
        // The super call must come first; the fields are then stored unchanged.
        super(bindingComponent, root, localFieldCount);
        this.ivBack = ivBack;
        this.ivBg = ivBg;
        this.ivPin = ivPin;
        this.llHomeTitle = llHomeTitle;
        this.magicIndicator = magicIndicator;
        this.statusBarHeightView = statusBarHeightView;
        this.fastRead = fastRead;
        this.selectNum = selectNum;
        this.title = title;
        this.viewPager = viewPager;
    }
}
