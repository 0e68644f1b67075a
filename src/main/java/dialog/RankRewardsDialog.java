/*
 * Builds its content in code: one square image per URL, loaded with Glide, in a centred horizontal
 * row inside a horizontal scroller, so a long list scrolls sideways. The window background is made
 * transparent so only the badges show. Taps on the content or outside it close the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rank badges newly won by the user, one image per URL in a row; a tap anywhere
 * closes it.
 */
public class RankRewardsDialog extends Dialog {

    private static final int BADGE_SIZE_DP = 96;
    private static final int BADGE_GAP_DP = 8;

    private final List<String> badgeUrls;

    public RankRewardsDialog(Context context, List<String> badgeUrls) {
        super(context);
        // Copies the list, so later changes by the caller do not alter what is shown. Null gives
        // an empty row.
        this.badgeUrls = badgeUrls != null ? new ArrayList<>(badgeUrls) : new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because the platform throws if a window feature is
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = getContext().getResources().getDisplayMetrics().density;
        // Truncated to whole pixels; at density 2.75, 96 dp becomes 264 px and 8 dp becomes 22 px.
        int size = (int) (BADGE_SIZE_DP * density);
        int gap = (int) (BADGE_GAP_DP * density);

        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        for (String url : badgeUrls) {
            ImageView badge = new ImageView(getContext());
            badge.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Each badge has the gap on every side, so neighbouring badges sit two gaps apart.
            lp.setMargins(gap, gap, gap, gap);
            row.addView(badge, lp);
            Glide.with(getContext()).load(url).into(badge);
        }
        HorizontalScrollView scroller = new HorizontalScrollView(getContext());
        scroller.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        scroller.setOnClickListener(v -> dismiss());
        // The images have no listener of their own, so a tap on a badge goes up to the row. The
        // scroller's listener covers taps on its own area.
        row.setOnClickListener(v -> dismiss());
        setContentView(scroller);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }
}
