/*
 * Lets the user drag one view to move another view vertically by changing its bottom margin. On
 * touch down the listener records the finger position and the target's current bottom margin. On
 * each move it sets the margin to that start value minus the vertical finger travel, clamped
 * between 10dp and the usable height minus 150dp. The touch counts as consumed only once the
 * margin has changed.
 */
package app.voice;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;

public class DragMarginHelper {

    /**
     * The target's layout params must be ConstraintLayout.LayoutParams, because the listener casts
     * them on every down and move.
     */
    public static void attachDragListener(View dragView, View targetView) {
        if (dragView != null) {
            dragView.setOnTouchListener(new DragTouchListener(targetView));
        }
    }

    private static class DragTouchListener implements View.OnTouchListener {
        private float downRawX, downRawY;
        private int startMargin;
        private View target;
        private boolean moved;
        private int maxMargin;

        private DragTouchListener(View targetView) {
            this.target = targetView;
            // On Android 15 and later, the status and navigation bar heights are subtracted, so
            // the upper clamp uses only the space between the bars.
            maxMargin = ScreenUtils.getScreenHeight();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                maxMargin = maxMargin
                        - ImmersionBar.getStatusBarHeight(targetView.getContext())
                        - ImmersionBar.getNavigationBarHeight(targetView.getContext());
            }
        }

        private boolean dragging;   // 全局拖拽开关

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    moved = false;
                    if (target != null) {
                        ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) target.getLayoutParams();
                        if (lp != null) {
                            startMargin = lp.bottomMargin;
                        }
                    }
                    dragging = true;   // 打开开关
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move that arrives before any down is ignored.
                    if (!dragging) return moved;      // 关闭时不处理
                    if (target == null) return moved;
                    ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) target.getLayoutParams();
                    // Raw screen coordinates keep the distance independent of where the touched
                    // view sits, even if it moves during the drag.
                    float moveY = event.getRawY() - downRawY;

                    if (moveY != 0) {
                        // Dragging up gives a negative moveY and a larger margin. For example, a
                        // start of 200px and a 50px upward move give 250px.
                        int newBottom = startMargin - (int) moveY;
                        // 下限 10dp
                        if (newBottom <= AppUtil.dpToPx(10.0F)) {
                            newBottom = AppUtil.dpToPx(10.0F);
                        }
                        // 上限
                        if (newBottom >= (maxMargin - AppUtil.dpToPx(150.0F))) {
                            newBottom = maxMargin - AppUtil.dpToPx(150.0F);
                        }
                        lp.bottomMargin = newBottom;
                        target.setLayoutParams(lp);
                        moved = true;
                    }
                    break;
            }
            // Returning false until a move changes the margin leaves the down event and short taps
            // to the view's own handling.
            return moved;
        }
    }
}
