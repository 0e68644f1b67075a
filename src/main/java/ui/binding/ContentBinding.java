/*
 * Abstract data-binding class exposing a button, a progress bar and a title text view, plus the
 * ContentViewModel whose values a subclass binds into them.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import viewmodel.ContentViewModel;

public abstract class ContentBinding extends ViewDataBinding {
    //具体可以进入到ContentBindingImpl中看详细
    @NonNull
    public final Button button;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView titleText;

    /**
     * Written by the subclass's setViewModel and read when bindings run; it may be null.
     */
    protected ContentViewModel viewModel;

    protected ContentBinding(Object bindingComponent, View root, int localFieldCount, Button button, ProgressBar progressBar, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.progressBar = progressBar;
        this.titleText = titleText;
    }

    /**
     * Implementations store the model and schedule a rebind.
     */
    public abstract void setViewModel(@Nullable ContentViewModel viewModel);
}
