/*
 * A centered popup that shows one badge's details: its image, name and description. Unless the
 * badge is an event type, it also shows the user's accumulated score against the chosen level's
 * threshold. A single-level badge shows an obtained or not-obtained button. A multi-level badge
 * shows a horizontal level list, and tapping a level swaps the image and score. The score is
 * fetched from the server by loadAccumulate and cached in accumulatedFraction, which level taps
 * reuse. The checked flags on the badge's detail items are changed here and drive how the adapter
 * highlights levels.
 */
package com.talvevex.kc.ui.me.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.shape.view.ShapeTextView;
import com.lxj.xpopup.core.CenterPopupView;
import com.talvevex.kc.ui.me.badge.adapter.PopBadgeDetailsAdapter;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.widget.badge.BadgeListBean;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import java.util.Map;

/*
徽章详情
 */
public class BadgeDetailsPop extends CenterPopupView {

    ImageView badgeImage;
    TextView statusText;
    ShapeTextView obtainedText;
    TextView nameText;
    TextView contentText;
    TextView scoreText;
    RecyclerView detailsRecycler;

    /**
     * The badge whose detail list is both read and changed in place through its checked flags.
     */
    private BadgeListBean badge;

    private long uid;
    /**
     * Stays 0 until the accumulate request succeeds, so a tap before then shows "0/threshold".
     */
    private long accumulatedFraction;
    private PopBadgeDetailsAdapter badgeDetailsAdapter;
    /**
     * Index of the currently checked level; only set in the multi-level branch.
     */
    private int selectedIndex;

    /**
     * uid is the user whose accumulated score is requested, sent alongside the current user's uid.
     */
    public BadgeDetailsPop(@NonNull Context context, long uid, BadgeListBean listBean) {
        super(context);
        this.uid = uid;
        badge = listBean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_badge_details_pop;
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.iv_layout_badge_details_pop_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        statusText = findViewById(R.id.tv_layout_badge_details_pop_status);
        obtainedText = findViewById(R.id.tv_layout_badge_details_pop_obtained);
        nameText = findViewById(R.id.tv_layout_badge_details_pop_name);
        contentText = findViewById(R.id.tv_layout_badge_details_pop_content);
        scoreText = findViewById(R.id.tv_layout_badge_details_pop_score);
        detailsRecycler = findViewById(R.id.rv_layout_badge_details_pop);
        badgeImage = findViewById(R.id.iv_pop_badge_details);
        // The obtained button only closes the popup.
        obtainedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Stays empty when no level supplies a picture, and the loader then gets an empty URL.
        String imageUrl = "";
        // With a null detail list, none of the views below are filled and they keep their layout
        // defaults.
        if (badge.getDetail() != null) {
            int checkIndex = -1;
            // Scans from the end, so the first obtained level found is the highest one, and clears
            // every checked flag. Example: isGet [true, true, false] gives checkIndex 1.
            for (int i = badge.getDetail().size() - 1; i >= 0; i--) {
                if (badge.getDetail().get(i).isGet() && checkIndex == -1) {
                    checkIndex = i;
                }
                badge.getDetail().get(i).setChecked(false);
            }
            // A badge with one level has no list; the button color and text show whether that
            // level is obtained.
            if (badge.getDetail().size() == 1) {
                statusText.setVisibility(View.INVISIBLE);
                detailsRecycler.setVisibility(View.GONE);
                obtainedText.setVisibility(View.VISIBLE);
                imageUrl = badge.getDetail().get(0).getPicDetailUrl();
                if (checkIndex > -1) {
                    obtainedText.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#FF54ACF0"), Color.parseColor("#FF29E9E1")).intoBackground();
                    obtainedText.setTextColor(Color.WHITE);
                    obtainedText.setText(R.string.badge_obtained);
                } else {
                    obtainedText.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFF0F0F0")).intoBackground();
                    obtainedText.setTextColor(Color.parseColor("#FFA4A4A4"));
                    obtainedText.setText(R.string.badge_not_obtained);
                }
            } else {
                detailsRecycler.setVisibility(View.VISIBLE);
                obtainedText.setVisibility(View.GONE);
                ColorMatrix saturationMatrix = new ColorMatrix();
                // Example with 3 levels: highest obtained 1 selects level 2 in grey with the
                // status visible. Highest obtained 2 stays on level 2 in full color with the
                // status hidden.
                if (checkIndex > -1) {
                    // Show the next level after the highest obtained one, if there is one
                    int nextIndex = checkIndex + 1;
                    if (nextIndex < badge.getDetail().size()) {
                        saturationMatrix.setSaturation(0);
                        statusText.setVisibility(View.VISIBLE);
                        checkIndex = nextIndex;
                    } else {
                        saturationMatrix.setSaturation(1);
                        statusText.setVisibility(View.INVISIBLE);
                    }
                    imageUrl = badge.getDetail().get(checkIndex).getPicDetailUrl();
                    badge.getDetail().get(checkIndex).setChecked(true);
                    loadAccumulate(badge.getId(), badge.getDetail().get(checkIndex).getFraction());
                } else {
                    // When nothing is obtained, the first level is shown in grey. For an empty
                    // list, no request is made and the adapter shows its empty view.
                    if (badge.getDetail().size() > 0) {
                        loadAccumulate(badge.getId(), badge.getDetail().get(0).getFraction());
                        imageUrl = badge.getDetail().get(0).getPicDetailUrl();
                        badge.getDetail().get(0).setChecked(true);
                    }
                    saturationMatrix.setSaturation(0);
                    statusText.setVisibility(View.VISIBLE);
                    checkIndex = 0;
                }
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(saturationMatrix);
                badgeImage.setColorFilter(filter);
                // For an empty list this is still 0, but there are no rows to tap.
                selectedIndex = checkIndex;
                badgeDetailsAdapter = new PopBadgeDetailsAdapter(badge.getDetail());
                badgeDetailsAdapter.setEmptyView(new EmptyDataView(getContext()));
                badgeDetailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Tapping the already selected level does nothing.
                        if (selectedIndex == position) {
                            return;
                        }
                        badge.getDetail().get(selectedIndex).setChecked(false);
                        badge.getDetail().get(position).setChecked(true);
                        selectedIndex = position;
                        showBadgeImage(badge.getDetail().get(position).isGet(), badge.getDetail().get(position).getPicDetailUrl());
                        long fraction = badge.getDetail().get(position).getFraction();
                        // The shown progress is capped at the threshold: accumulated 150 with
                        // threshold 100 shows "100/100".
                        scoreText.setText(Math.min(accumulatedFraction, fraction) + "/" + badge.getDetail().get(position).getFraction());
                        adapter.notifyDataSetChanged();
                    }
                });
                detailsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                detailsRecycler.setAdapter(badgeDetailsAdapter);
                // Scrolls so the selected level and the one before it come into view: checkIndex 3
                // scrolls to position 2.
                if (checkIndex > 1) {
                    detailsRecycler.scrollToPosition(checkIndex - 1);
                }
            }
            // Event-type badges hide the score.
            if (badge.isEventType()) {
                scoreText.setVisibility(View.GONE);
            } else {
                scoreText.setVisibility(View.VISIBLE);
            }

            nameText.setText(badge.getName());
            contentText.setText(badge.getDesc());

            // Catches OutOfMemoryError as well as exceptions, so a failed image load only logs.
            try {
                ImageLoader2.loadUrlSimple(getContext(), imageUrl, badgeImage, R.drawable.ic_common_empty);
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts uid, the current user's uid and ticket, and badgeId to the badge-accumulate endpoint.
     * fraction is the threshold captured when the request is made and is used when the reply
     * arrives. Errors are ignored, so the score text keeps its previous value.
     */
    private void loadAccumulate(long badgeId, long fraction) {
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("uid", uid + "");
        param.put("myUid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        param.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        param.put("badgeId", badgeId + "");//徽章id
        RxNetClient.getInstance().request(UriProvider.getBadgeAccumulate(), param, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(SafeJsonObject response) {
                if (EmptyUtils.isNotEmpty(response)) {
                    int errorCode = response.optInt("code");
                    // Only code 200 updates the cached total and the score text.
                    if (errorCode == 200) {
                        accumulatedFraction = response.optLong("data");
                        scoreText.setText(Math.min(accumulatedFraction, fraction) + "/" + fraction);
                    }
                }
            }
        });
    }

    /**
     * Obtained levels are drawn in full color with the status hidden; others are drawn in
     * greyscale (saturation 0) with the status shown.
     */
    private void showBadgeImage(boolean isGet, String badgeUrl) {
        statusText.setVisibility(isGet ? View.INVISIBLE : View.VISIBLE);
        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(isGet ? 1 : 0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(saturationMatrix);
        badgeImage.setColorFilter(filter);
        try {
            ImageLoader2.loadUrlSimple(getContext(), badgeUrl, badgeImage, R.drawable.ic_common_empty);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
