/*
 * Adds a bottom gap to each row except the last one the adapter reports, so no space trails the
 * list.
 */
package decoration;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the rows of a list: a gap below every row but the last.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {
    private static final float GAP_DP = 10f;

    /**
     * 10 dp times the system density, rounded; at density 2.75 this is 27.5, which becomes 28 px.
     */
    private final int gap = Math.round(GAP_DP * Resources.getSystem().getDisplayMetrics().density);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter != null ? adapter.getItemCount() : 0;
        // With 3 items, rows 0 and 1 get the gap and row 2 gets none. A view with no adapter
        // position (-1), or a list with no adapter, gets no gap.
        outRect.set(0, 0, 0, position >= 0 && position < count - 1 ? gap : 0);
    }
}
