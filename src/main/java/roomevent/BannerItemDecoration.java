package roomevent;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaofeng.xchat_framework.utils.AppUtil;

class BannerItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets 16dp at the sides and 7dp on top. Only the item whose position equals
        // state.getItemCount() - 1 also gets 8dp at the bottom.
        outRect.left = AppUtil.dpToPx(16.0F);
        outRect.top = AppUtil.dpToPx(7.0F);
        outRect.right = AppUtil.dpToPx(16.0F);
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.bottom = AppUtil.dpToPx(8.0F);
        }
    }
}
