/*
 * Binds the rule-page layout to the fields of RuleTitleBindingBase, with no variables or
 * expressions. mapBindings fills a 5-slot array from viewIds, and slot 0 becomes rootLayout in the
 * base. dirtyFlags only records whether the empty binding pass has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ayome.sg.R;

public class RuleBinding extends RuleTitleBindingBase {

    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.imgv_back, 1);
        viewIds.put(R.id.imgv_title, 2);
        viewIds.put(R.id.tv_title, 3);
        viewIds.put(R.id.tv_rule, 4);
    }

    private long dirtyFlags = -1L;

    public RuleBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIds));
    }

    private RuleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in base parameter order, not slot order: tv_rule at slot 4 comes before
        // tv_title at slot 3 because tvRule precedes tvTitle. Swapping them puts each view behind
        // the other's field with no cast error, since both are TextView.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        // rootLayout was just assigned by the base constructor from slot 0, so its tag can be
        // cleared here.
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
        boolean variableSet = true;
            // Returns true for every id and stores nothing.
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
