/*
 * Builds the popup's card entirely in code inside CenterPopupView's container, then fills in the
 * texts and click handlers in onCreate. onCreate reads the four TextView fields, so it relies on
 * initPopupContent having created them first. The mic position and nick are fixed in the
 * constructor and are only read when the popup is built and confirmed. The listener may be null;
 * confirm then only dismisses, just as cancel does.
 */
package com.talvevex.kc.room.chatroom.module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ayome.sg.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.xiaofeng.xchat_framework.utils.AppUtil;

/**
 * Centered popup inviting the user onto a mic seat: a title naming who invites, a hint, and
 * confirm / cancel. Confirm dismisses it and hands the seat to {@link InviteListener#onInvite};
 * cancel only dismisses. Subclasses may change the texts in onCreate after super.onCreate().
 */
public class InvitePopup extends CenterPopupView {

    /**
     * Receives the micPosition given to the constructor, unchanged.
     */
    public interface InviteListener {
        void onInvite(int micPosition);
    }

    /**
     * Protected so that subclasses can restyle or retext these views once super.onCreate() has set
     * the defaults.
     */
    protected TextView titleView;
    protected TextView hintView;
    protected TextView confirmView;
    protected TextView cancelView;

    private final int micPosition;
    private final String nick;
    private final InviteListener listener;

    public InvitePopup(Context context, int micPosition, String nick, InviteListener listener) {
        super(context);
        this.micPosition = micPosition;
        this.nick = nick;
        this.listener = listener;
    }

    /**
     * Every text in the popup is centered; the size is given in sp, so it follows the user's font
     * scale.
     */
    private TextView newText(float sp, int color) {
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(color);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    /**
     * The radius is given in dp and converted to pixels here; the drawable has a solid fill and no
     * stroke.
     */
    private GradientDrawable rounded(int color, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(AppUtil.dpToPx(radiusDp));
        return drawable;
    }

    /** The content is built in code: title, hint, and a row of cancel and confirm. */
    @Override
    protected void initPopupContent() {
        // One 20dp value serves as the card's padding on all four sides.
        int pad = AppUtil.dpToPx(20f);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        // A white card with 12dp rounded corners.
        content.setBackground(rounded(Color.WHITE, 12f));

        titleView = newText(16f, Color.parseColor("#333333"));
        content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        hintView = newText(14f, Color.parseColor("#999999"));
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = AppUtil.dpToPx(10f);
        content.addView(hintView, hintParams);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = AppUtil.dpToPx(20f);
        content.addView(buttons, rowParams);

        int buttonHeight = AppUtil.dpToPx(40f);
        cancelView = newText(15f, Color.parseColor("#666666"));
        cancelView.setBackground(rounded(Color.parseColor("#F2F2F2"), 20f));
        // A width of 0 with a weight of 1 on both buttons splits the row evenly; the 12dp end
        // margin on cancel is the gap between them.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, buttonHeight, 1f);
        cancelParams.setMarginEnd(AppUtil.dpToPx(12f));
        buttons.addView(cancelView, cancelParams);

        confirmView = newText(15f, Color.WHITE);
        // The 20dp radius is half the 40dp button height, so both buttons have fully round ends.
        confirmView.setBackground(rounded(Color.parseColor("#8A5CFF"), 20f));
        buttons.addView(confirmView, new LinearLayout.LayoutParams(0, buttonHeight, 1f));

        // Built without super, so no layout resource is inflated; the card fills the container's
        // width and wraps its height.
        centerPopupContainer.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // A null or empty nick becomes "", so the format never prints "null" in place of a name.
        titleView.setText(AppUtil.getAppStringFormatted(R.string.invite_tips, TextUtils.isEmpty(nick) ? "" : nick));
        hintView.setText(R.string.take_the_mic);
        confirmView.setText(R.string.confirm);
        cancelView.setText(R.string.cancel);
        confirmView.setOnClickListener(v -> {
            // The popup dismisses before the listener runs; with a null listener the seat is never
            // handed on.
            dismiss();
            if (listener != null) {
                listener.onInvite(micPosition);
            }
        });
        // Cancel only closes the popup; the listener is not told.
        cancelView.setOnClickListener(v -> dismiss());
    }
}
