/*
 * Shows a user's two levels in one small inflated row: an image for the experience level, picked
 * by drawable name, and a text label for the charm level. Each setter stores its level, hides its
 * own view when the level is at or below the shared minLevel threshold, caps the shown value at
 * 210, and then re-checks the seat view. The seat view is visible only while both stored levels
 * exceed minLevel, so its state depends on the latest values given to both setters.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ayome.sg.R;

/**
 * <p>
 *  添加 经验和魅力
 */

public class LevelViewSmallLayout extends LinearLayout {

    private Context context;

    ImageView experLevelView;
    TextView charmLevelView;
    /**
     * Static, so a change applies to every instance; any level at or below it counts as absent and
     * hides its view.
     */
    public static int minLevel = -1;

    /**
     * Starts equal to the default minLevel, so the seat stays hidden until both setters have
     * received a level above it.
     */
    private int experLevel = -1;

    private int charmLevel = -1;
    public View seatView;

    private void updateSeatVisibility() {
        if (charmLevel > minLevel && experLevel > minLevel) {
            seatView.setVisibility(VISIBLE);
        } else {
            seatView.setVisibility(GONE);
        }
    }

    public void setCharmLevel(int level) {
        // The unclamped value is stored; the cap at 210 below only affects what is displayed.
        charmLevel = level;
        updateSeatVisibility();

        if (level <= minLevel) {
            charmLevelView.setVisibility(GONE);
            return;
        }
        if (level > 210) {
            level = 210;
        }

        charmLevelView.setVisibility(VISIBLE);
        // Pads single digits to two places: 7 shows "Lv.07", 15 shows "Lv.15", and 500 is capped
        // to "Lv.210".
        if (level < 10) {
            charmLevelView.setText("Lv.0" + level);
        } else {
            charmLevelView.setText("Lv." + level);
        }
    }

    public void setExperLevel(int level) {
        experLevel = level;
        updateSeatVisibility();

        if (level <= minLevel) {
            experLevelView.setVisibility(GONE);
            return;
        }
        if (level > 210) {
            level = 210;
        }

        experLevelView.setVisibility(VISIBLE);
        // Looks up a drawable named "lv" plus the level at runtime, so level 12 needs a drawable
        // "lv12"; getIdentifier returns 0 when no such drawable exists.
        int redId = context.getResources().getIdentifier("lv" + level, "drawable", context.getPackageName());
        experLevelView.setBackgroundResource(redId);
    }

    public LevelViewSmallLayout(Context context) {
        this(context, null);
    }

    public LevelViewSmallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = inflate(context, R.layout.level_kk_view_small, this);
        experLevelView = (ImageView) view.findViewById(R.id.exper_level);
        charmLevelView = (TextView) view.findViewById(R.id.charm_level);
        seatView = view.findViewById(R.id.seat);

    }

}
