/*
 * Shows a user's experience level as an icon and charm level as text. A seat view appears only
 * when both levels are above the shared minLevel threshold. Each setter stores its raw value and
 * refreshes the seat. It then hides its own child when the level is at or below minLevel, or shows
 * it with the level capped at 210.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ayome.sg.R;

public class LevelViewLayout extends LinearLayout {
    /**
     * Static and public, so a change affects every instance the next time one of its setters runs.
     */
    public static int minLevel = -1;

    private int experLevelValue = -1;
    private int charmLevelValue = -1;

    private Context context;

    ImageView experLevelIcon;
    public View seatView;
    TextView charmLevelText;

    public LevelViewLayout(Context context) {
        this(context, null);
    }

    public LevelViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View mView = View.inflate(context, R.layout.level_kk_view, this);

        experLevelIcon = mView.findViewById(R.id.exper_level);
        charmLevelText = mView.findViewById(R.id.charm_level);
        seatView = mView.findViewById(R.id.seat);
    }

    private void updateSeatVisibility() {
        // Compares the stored uncapped values. Both start at -1, so with the default minLevel the
        // seat stays hidden until both setters have received 0 or more.
        if (charmLevelValue > minLevel && experLevelValue > minLevel) {
            seatView.setVisibility(VISIBLE);
        } else {
            seatView.setVisibility(GONE);
        }
    }

    public void setCharmLevel(int level) {
        charmLevelValue = level;
        updateSeatVisibility();
        if (level <= minLevel) {
            charmLevelText.setVisibility(GONE);
            return;
        }
        if (level > 210) {
            level = 210;
        }
        charmLevelText.setVisibility(VISIBLE);
        if (level < 10) {
            charmLevelText.setText("" + level);
        } else {
            charmLevelText.setText("" + level);
        }
    }

    public void setExperLevel(int level) {
        experLevelValue = level;
        updateSeatVisibility();
        if (level <= minLevel) {
            experLevelIcon.setVisibility(GONE);
            return;
        }
        if (level > 210) {
            level = 210;
        }
        experLevelIcon.setVisibility(VISIBLE);
        // Looks up a drawable named "lv" plus the capped level in the app package. getIdentifier
        // returns 0 when no such drawable exists, and setBackgroundResource(0) then clears the
        // background.
        int icon = context.getResources().getIdentifier("lv" + level, "drawable", context.getPackageName());
        experLevelIcon.setBackgroundResource(icon);
    }
}
