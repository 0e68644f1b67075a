/*
 * Compound view whose content comes entirely from the view_home_tab_guide layout, inflated into
 * this ConstraintLayout itself.
 */
package com.talvevex.kc.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;

public class HomeTabGuideView extends ConstraintLayout {

    private Context context;

    public HomeTabGuideView(Context context) {
        // Delegates with null attributes, so instances created in code inflate the same layout.
        this(context,null);
        this.context = context;
    }

    public HomeTabGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.view_home_tab_guide, this);

    }

}
