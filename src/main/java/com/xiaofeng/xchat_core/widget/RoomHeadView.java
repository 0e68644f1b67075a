/*
 * Shows a room avatar as stacked layers in one frame: a rounded, elevated card holding a
 * center-cropped cover image, a full-size overlay image for the room's head-wear frame, and an
 * optional lock badge. When the layout declares positive pixel sizes, the card is shrunk to 5/6 of
 * them and centered, which leaves a border of width/12 on each side for the overlay frame. The
 * setHead methods load the cover and then call updateHeadWear, which looks up the frame by room
 * id. Each step that adds a view brings the overlay back to the front.
 */
package com.xiaofeng.xchat_core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.resources.HeadWearConfigManager;
import com.xiaofeng.xchat_core.resources.WebpCacheManager;
import com.xiaofeng.xchat_core.richtext.utils.ImageHelper;
import com.xiaofeng.xchat_core.user.bean.RoomHeadWear;

public class RoomHeadView extends FrameLayout {

    private CardView innerCardView;
    private ImageView innerImageView;
    private ImageView outerImageView;
    /**
     * Declared layout size in pixels; stays 0 when the view is built without attributes or the
     * layout uses match_parent or wrap_content.
     */
    int width = 0;
    int height = 0;


    public RoomHeadView(Context context) {
        super(context);
        init(null);
    }



    public RoomHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RoomHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);

    }

    private void init(AttributeSet attrs) {
        innerImageView = new ImageView(getContext());
        innerCardView = new CardView(getContext());
        outerImageView = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (attrs != null) {
            int[] attrsArray = new int[]{android.R.attr.layout_width, android.R.attr.layout_height};
            TypedArray ta = getContext().obtainStyledAttributes(attrs, attrsArray);
            // getLayoutDimension yields either a pixel size or a negative
            // match_parent/wrap_content constant, so only positive values count as a real size
            // below.
            width = ta.getLayoutDimension(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            height = ta.getLayoutDimension(1, ViewGroup.LayoutParams.WRAP_CONTENT);
            ta.recycle();
            // Example: layout_width 120px gives a 100px card, leaving 10px on each side, the same
            // value getWearMargin returns.
            lp.width = width > 0 ? width * 5 / 6 : LayoutParams.MATCH_PARENT;
            lp.height = height > 0 ? height * 5 / 6 : LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
        }
        innerCardView.setLayoutParams(lp);
        // The image shares the card's params object, so inside the card it is also 5/6 size and
        // centered, filling the card.
        innerImageView.setLayoutParams(lp);
        innerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(innerCardView);
        innerCardView.setRadius(CommonKt.dp(8));
        innerCardView.setCardElevation(CommonKt.dp(4));
        innerCardView.addView(innerImageView);

        LayoutParams outerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        outerImageView.setLayoutParams(outerLp);
        addView(outerImageView);
        outerImageView.bringToFront();
        // Elevation 10 keeps the overlay above the card (4) and the lock badge (9), not only in
        // child order.
        outerImageView.setElevation(CommonKt.dp(10));


    }

    /**
     * Border between the outer edge and the inner card, e.g. 120 / 12 = 10; 0 when no size was
     * declared.
     */
    public int getWearMargin() {
        return width / 12;
    }

    public void setHead(String url, long roomId) {
        ImageHelper.glideImg(innerImageView.getContext(), innerImageView, url);
        updateHeadWear(roomId);
    }

    /**
     * Current lock badge; each setLock call removes it first, so at most one is attached.
     */
    ImageView lock;

    public void setLock(boolean isLock) {
        try {
            if (lock != null) {
                removeView(lock);
            }
            if (isLock) {
                // Reuses the inner image's params so the badge covers exactly the card area.
                LayoutParams lp = (LayoutParams) innerImageView.getLayoutParams();
                lock = new ImageView(getContext());
                lock.setBackgroundResource(R.drawable.bg_lock_room2);
                lock.setImageResource(R.drawable.ic_lock_room);
                lock.setElevation(CommonKt.dp(9));
                // Padding is 26% of the declared width converted to dp, integer-truncated, e.g.
                // 100 becomes 26; it falls back to 16 when no width is known.
                int paddingDp = CommonKt.pxToDp(width);
                if (paddingDp > 0) {
                    paddingDp = paddingDp * 26 / 100;
                } else {
                    paddingDp = 16;
                }
                CommonKt.setPadding2(lock, paddingDp);
                lock.setLayoutParams(lp);
                addView(lock);
                // The badge was added last, so the overlay must be raised again to stay on top.
                if (outerImageView != null) {
                    outerImageView.bringToFront();
                }
            }
        } catch (Exception e) {
            // Any failure is only printed; the view keeps whatever state it had reached.
            e.printStackTrace();
        }
    }

    public void setPlaceHolder(int placeHolder) {
        innerImageView.setImageResource(placeHolder);
    }

    public void updateHeadWear(long roomUid) {
        RoomHeadWear roomHeadWearBean = HeadWearConfigManager.getInstance().getRoomHeadWearBean(roomUid);
        // With no head-wear entry for this id, the overlay is loaded with an empty url.
        String url = "";
        if (roomHeadWearBean != null) {
            url = roomHeadWearBean.getDefaultUrl();
        }
        WebpCacheManager.INSTANCE.loadImg(outerImageView, url, 0, true);
        outerImageView.bringToFront();
    }

    public void setHead(String url, int placeHolder, long roomUid) {
        ImageHelper.glideImg(innerImageView.getContext(), innerImageView, url, placeHolder);
        updateHeadWear(roomUid);
    }

}
