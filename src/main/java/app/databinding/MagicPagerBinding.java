/*
 * Binds a layout with a status-bar spacer, a title row, a MagicIndicator and a ViewPager to the
 * fields of MagicPagerBindingBase, with no variables or expressions. mapBindings fills an 11-slot
 * array from viewIds. The private constructor casts slots 1 to 10 into the base and keeps the
 * LinearLayout root from slot 0. dirtyFlags only tracks whether the empty binding pass is still
 * due.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ayome.sg.R;
import com.talvevex.kc.ui.widget.StatusBarHeightVView;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class MagicPagerBinding extends MagicPagerBindingBase {

    /**
     * Slots decide field placement; for example, ivBack is slot 5 and tv_fast_read is slot 8.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.statusBarHeightView, 1);
        viewIds.put(R.id.ivBg, 2);
        viewIds.put(R.id.ll_home_title, 3);
        viewIds.put(R.id.tvTitle, 4);
        viewIds.put(R.id.ivBack, 5);
        viewIds.put(R.id.tvSelectNum, 6);
        viewIds.put(R.id.iv_pin, 7);
        viewIds.put(R.id.tv_fast_read, 8);
        viewIds.put(R.id.magic_indicator, 9);
        viewIds.put(R.id.view_pager, 10);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public MagicPagerBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the ten mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, viewIds));
    }

    private MagicPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base parameter order: bindings[5] goes in first as ivBack, and
        // bindings[8], the tv_fast_read view, is cast to ImageView and passed as fastRead.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (MagicIndicator) bindings[9]
            , (StatusBarHeightVView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[10]
            );
        // The layout's top view must be a LinearLayout for this cast.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // Every id returns true and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass writes no view and only resets the flag.
            this.dirtyFlags = 0;
        }
    }
}
