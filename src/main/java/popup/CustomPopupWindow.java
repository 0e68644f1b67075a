package popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A small anchored pop-up built from a layout: set it up with the chained setters, finish with
 * {@link #apply()}, then show it next to a view with {@link #showAtAnchorView}. Wraps a
 * {@link PopupWindow} sized to its content.
 * <p>
 * Placement: vertical gravity 0 centre, 1 above the anchor, 2 below it, 3 top edges aligned,
 * 4 bottom edges aligned; horizontal gravity 0 centre, 1 left of the anchor, 2 right of it,
 * 3 left edges aligned, 4 right edges aligned; then shifted by x and y pixels.
 */
public class CustomPopupWindow {

    public static final int CENTER = 0;
    public static final int ABOVE = 1;
    public static final int BELOW = 2;
    public static final int ALIGN_TOP = 3;
    public static final int ALIGN_BOTTOM = 4;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int ALIGN_LEFT = 3;
    public static final int ALIGN_RIGHT = 4;

    private final Context context;
    private final PopupWindow popupWindow;
    private View contentView;
    private int layoutId;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    private boolean backgroundDimEnabled;
    private float dimValue = 0.7f;
    private PopupWindow.OnDismissListener onDismissListener;

    public CustomPopupWindow(Context context) {
        this.context = context;
        this.popupWindow = new PopupWindow(context);
    }

    public CustomPopupWindow setContentView(int layoutId) {
        this.layoutId = layoutId;
        this.contentView = null;
        return this;
    }

    public CustomPopupWindow setContentView(View view) {
        this.contentView = view;
        this.layoutId = 0;
        return this;
    }

    public CustomPopupWindow setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    public CustomPopupWindow setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /** Dismisses on a touch outside and on back. */
    public CustomPopupWindow setFocusAndOutsideEnable(boolean enable) {
        this.focusable = enable;
        this.outsideTouchable = enable;
        return this;
    }

    /** Dims the window behind while the pop-up shows. */
    public CustomPopupWindow setBackgroundDimEnabled(boolean enabled) {
        this.backgroundDimEnabled = enabled;
        return this;
    }

    public CustomPopupWindow setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    /** Builds the pop-up from the settings; call once before showing. */
    public CustomPopupWindow apply() {
        if (contentView == null && layoutId != 0) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        }
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(focusable);
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setOnDismissListener(() -> {
            setDim(1f);
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        return this;
    }

    public View getContentView() {
        return contentView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /** Shows the pop-up next to the anchor; see the class comment for the gravities. */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        if (anchor == null || contentView == null) {
            return;
        }
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = contentView.getMeasuredWidth();
        int h = contentView.getMeasuredHeight();
        int aw = anchor.getWidth();
        int ah = anchor.getHeight();
        int dx;
        switch (xGravity) {
            case LEFT:
                dx = -w;
                break;
            case RIGHT:
                dx = aw;
                break;
            case ALIGN_LEFT:
                dx = 0;
                break;
            case ALIGN_RIGHT:
                dx = aw - w;
                break;
            default:
                dx = (aw - w) / 2;
                break;
        }
        int dy;
        switch (yGravity) {
            case ABOVE:
                dy = -ah - h;
                break;
            case BELOW:
                dy = 0;
                break;
            case ALIGN_TOP:
                dy = -ah;
                break;
            case ALIGN_BOTTOM:
                dy = -h;
                break;
            default:
                dy = -ah / 2 - h / 2;
                break;
        }
        popupWindow.showAsDropDown(anchor, dx + x, dy + y);
        if (backgroundDimEnabled) {
            setDim(dimValue);
        }
    }

    private void setDim(float alpha) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }
}
