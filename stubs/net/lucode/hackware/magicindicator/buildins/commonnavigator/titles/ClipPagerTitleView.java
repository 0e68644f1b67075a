// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from this project's calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A title whose text is drawn in the clip colour over the part of it that the pager has moved
 * onto: fully when selected, partly while the pager scrolls between two pages.
 * setTextSize takes sp, as for the other (TextView) titles.
 */
public class ClipPagerTitleView extends TextView implements IPagerTitleView {

    private int clipColor;
    /** Covered part of the text, 0 to 1. */
    private float clipPercent;
    /** Whether the covered part starts at the left edge. */
    private boolean clipFromLeft = true;

    public ClipPagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setClip(1f, true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setClip(0f, true);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Moving to the next page uncovers from the left; moving back uncovers from the right.
        setClip(1f - leavePercent, !leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setClip(enterPercent, leftToRight);
    }

    private void setClip(float percent, boolean fromLeft) {
        clipPercent = percent;
        clipFromLeft = fromLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (clipPercent <= 0f || layout == null) {
            return;
        }
        float textLeft = getCompoundPaddingLeft() + layout.getLineLeft(0);
        float textRight = getCompoundPaddingLeft() + layout.getLineRight(0);
        float covered = (textRight - textLeft) * clipPercent;
        canvas.save();
        if (clipFromLeft) {
            canvas.clipRect(textLeft, 0, textLeft + covered, getHeight());
        } else {
            canvas.clipRect(textRight - covered, 0, textRight, getHeight());
        }
        canvas.translate(getCompoundPaddingLeft(), getTotalPaddingTop());
        int normalColor = getPaint().getColor();
        getPaint().setColor(clipColor);
        layout.draw(canvas);
        getPaint().setColor(normalColor);
        canvas.restore();
    }
}
