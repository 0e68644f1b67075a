package com.xiaofeng.xchat_framework.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * A tab title built on a content view: its text goes into the first TextView of the content, or
 * into a centred one added to it when it has none. Its look on selection is set by the
 * title-change listener.
 */
public class CornerTitleView extends CommonPagerTitleView {

    private TextView titleView;

    public CornerTitleView(Context context) {
        super(context);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        titleView = findTextView(contentView);
        if (titleView == null && contentView instanceof ViewGroup) {
            titleView = newTitleView();
            ((ViewGroup) contentView).addView(titleView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setTitle(CharSequence title) {
        getTitleView().setText(title);
    }

    public void setTextColor(int color) {
        getTitleView().setTextColor(color);
    }

    /** In sp, like TextView.setTextSize. */
    public void setTextSize(float size) {
        getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTypeface(Typeface typeface) {
        getTitleView().setTypeface(typeface);
    }

    public TextView getTitleView() {
        if (titleView == null) {
            // No content view yet: the title itself becomes the content.
            TextView view = newTitleView();
            setContentView(view);
            titleView = view;
        }
        return titleView;
    }

    private TextView newTitleView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        return view;
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
