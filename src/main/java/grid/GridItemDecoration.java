/*
 * Gives each grid cell its share of the column gap, plus a top gap on every row after the first.
 * Columns come from the GridLayoutManager's span count, or one column for any other layout
 * manager.
 */
package grid;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the cells of a grid evenly: the same gap between columns and between rows, none at the
 * outer edges.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private static final float GAP_DP = 8f;

    /**
     * The gap in pixels, worked out once from the system display density when the decoration is
     * made.
     */
    private final int gap = Math.round(GAP_DP * Resources.getSystem().getDisplayMetrics().density);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int column = position % spanCount;
        // Each cell gives up gap*(spanCount-1)/spanCount in all, so all cells stay the same width.
        // With 3 spans and a 24 px gap, the left/right offsets are 0/16, 8/8 and 16/0, leaving 24
        // between neighbours.
        outRect.left = column * gap / spanCount;
        outRect.right = gap - (column + 1) * gap / spanCount;
        outRect.top = position >= spanCount ? gap : 0;
    }
}
