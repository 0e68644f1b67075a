/*
 * Gives every cell the same margin on all four sides. Neighbouring cells end up two margins apart,
 * and the grid's outer edge sits one margin in.
 */
package decoration;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the cells of the dress-up grid: an even margin around each cell.
 */
public class DressUpItemDecoration extends RecyclerView.ItemDecoration {
    private static final float MARGIN_DP = 5f;

    /**
     * Computed from the system density once per instance; 5 dp at density 3 rounds to 15 px.
     */
    private final int margin = Math.round(MARGIN_DP * Resources.getSystem().getDisplayMetrics().density);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(margin, margin, margin, margin);
    }
}
