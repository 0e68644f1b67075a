/*
 * Binds a ContentViewModel's title and loading LiveData to the views of ContentBinding. Changes
 * are recorded as bits in dirtyFlags: 1 for the title, 2 for loading, 4 for a new view model and 8
 * for invalidateAll. executeBindings later takes and clears those bits and updates only the views
 * they touch. LiveData observers registered in slots 0 and 1 report through onFieldChange, which
 * routes slot 0 to the title handler and slot 1 to the loading handler.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import adapters.BindingAdapters;

import com.xiaofeng.xchat_core.BR;

import viewmodel.ContentViewModel;

public class ContentBindingImpl extends ContentBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    /**
     * Starts with every bit set, so hasPendingBindings is true until the constructor's
     * invalidateAll replaces the value with 8.
     */
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public ContentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four views are mapped; the private constructor reads the root layout, title, progress
        // bar and button from indexes 0 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    //有关于动态的监听
    private boolean onTitleChanged(MutableLiveData<String> observeTarget, int fieldId) {
        // Only a notification whose fieldId equals BR._all marks the title dirty; any other id
        // returns false and schedules nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }
    //实际的值是否改变的变化
    private boolean onLoadingChanged(MutableLiveData<Boolean> observeTarget, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        } else {
            return false;
        }
    }

    /*
    * 传递我的业务ViewModel
    * */
    public void setViewModel(ContentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    //Xml中layout指定的
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        LiveData<String> titleLiveData = null;
        //分别处理LiveData和DataBinding的数据
        ContentViewModel viewModel = this.viewModel;
        // Example: after only a loading change the flags are 2, so 2 & 13 is 0 and the title is
        // neither re-read nor set, while 2 & 14 is nonzero and only the visibilities update.
        if ((15L & dirtyFlags) != 0L) {
        int buttonVisibility = 0;
        int progressBarVisibility = 0;
        String titleText = null;
        if ((13L & dirtyFlags) != 0L) {// 13 = 0b1101(2)
                if (viewModel != null) {
                    titleLiveData = viewModel.getTitle();
                }
            // Slot 0 matches onFieldChange case 0, keeping the observed title LiveData in step
            // with the current view model.
            this.updateLiveDataRegistration(0, titleLiveData);
            if (titleLiveData != null) {
                titleText = titleLiveData.getValue();
            }
        }

            if ((14L & dirtyFlags) != 0L) {// 14 = 0b1110(2)
                LiveData<Boolean> mLoadingIsShowLiveData = null;
                if (viewModel != null) {
                    mLoadingIsShowLiveData = viewModel.getLoading();
                }
                this.updateLiveDataRegistration(1, mLoadingIsShowLiveData);

                // A missing view model or a null value unboxes to false, which shows the button
                // and hides the progress bar.
                boolean mLoadingIsShowJavaLangBooleanBoolean = ViewDataBinding.safeUnbox(mLoadingIsShowLiveData != null ? mLoadingIsShowLiveData.getValue() : null);

                if ((dirtyFlags & 14L) != 0L) {
                    if (mLoadingIsShowJavaLangBooleanBoolean) {
                        dirtyFlags |= 32L; // 32L = 0b100000(2)
                    } else {
                        dirtyFlags |= 16L; // 16L = 0b10000(2)
                    }
                    if (mLoadingIsShowJavaLangBooleanBoolean) {
                        dirtyFlags |= 128L; // 128L = 0b10000000(2)
                    } else {
                        dirtyFlags |= 64L; // 64L = 0b1000000(2)
                    }
                }
                progressBarVisibility = (mLoadingIsShowJavaLangBooleanBoolean) ? View.VISIBLE : View.GONE;
                buttonVisibility = (mLoadingIsShowJavaLangBooleanBoolean) ? View.GONE : View.VISIBLE;
            }

        if ((dirtyFlags & 14L) != 0L) {
            this.button.setVisibility(buttonVisibility);
            this.progressBar.setVisibility(progressBarVisibility);
        }

        if ((dirtyFlags & 13L) != 0L) {
            BindingAdapters.setText(this.titleText, titleText);
        }
        }
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    /**
     * Setting 8 alone refreshes everything, since 8 lies inside both the 13 and the 14 masks.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 8L;
        }

        this.requestRebind();
    }

    /**
     * Slot numbers must match the ids given to updateLiveDataRegistration in executeBindings.
     */
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch(localFieldId) {
            case 0:
                MutableLiveData titleLiveData = (MutableLiveData)observable;
                return this.onTitleChanged(titleLiveData, fieldId);
            case 1:
                MutableLiveData mMutableLoadingIsShowLiveData = (MutableLiveData)observable;
                return this.onLoadingChanged(mMutableLoadingIsShowLiveData, fieldId);
            default:
                return false;
        }
    }

    /**
     * Returns false for any variable id other than BR.viewModel; a value of the wrong type fails
     * the cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            ContentViewModel variable1 = (ContentViewModel)variable;
            this.setViewModel(variable1);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    private ContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 gives two observable slots, one for the title LiveData and one for the loading
        // LiveData.
        super(bindingComponent, root, 2, (Button)bindings[3], (ProgressBar)bindings[2], (TextView)bindings[1]);
        this.button.setTag(null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        this.titleText.setTag(null);


        // invalidateAll at the end schedules the first full binding pass.
        this.setRootTag(root);
        this.invalidateAll();
    }
}
