/*
 * Attached list of seasons opened from the season label on the detail page, with one entry per
 * number in detail.getSeasonSeqs(). Tapping an entry shows the cached rank from seasonRankMap or
 * asks the presenter for it. A stale current season is fetched again, and the popup closes after
 * any choice.
 */
package com.talvevex.kc.ui.family.activity;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.ayome.sg.R;
import com.lxj.xpopup.core.AttachPopupView;
import com.talvevex.kc.ui.family.bean.FamilySeasonRankBean;

class SeasonSelectorPopup extends AttachPopupView {

    final FamilyDetailActivity activity;

    SeasonSelectorPopup(FamilyDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_family_season_selector;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayoutCompat lyItems = findViewById(R.id.ll_items);
        // The entries are built once in onCreate from the detail that is loaded at that moment.
        for (Integer item : activity.detail.getSeasonSeqs()) {
            TextView textView = (TextView) activity.getLayoutInflater()
                    .inflate(R.layout.item_family_season_selector, lyItems,
                            false);
            textView.setText(activity.getString(R.string.season) + " " + item);
            textView.setOnClickListener(v -> {
                FamilySeasonRankBean rank = activity.seasonRankMap.get(item);
                // A null entry means the rank was never fetched. The request is answered in
                // onSeasonRankLoaded, which caches the rank and shows it.
                if (rank != null) {
                    // A cached current season that went stale is reloaded
                    if (rank.getSeasonSeq() ==
                            activity.detail.getSeasonRank().getSeasonSeq()
                            && activity.seasonStale) {
                        activity.getDialogManager().showLoadingDialog(activity);
                        activity.getBaseMvpPresenter().loadSeasonRank(activity.detail.getId(),
                                item);
                        // The flag is cleared as soon as the reload is requested.
                        activity.seasonStale = false;
                    } else {
                        // If this bean is already on screen, showSeasonRank's identity check makes
                        // this a no-op.
                        activity.showSeasonRank(rank);
                    }
                } else {
                    activity.getDialogManager().showLoadingDialog(activity);
                    activity.getBaseMvpPresenter().loadSeasonRank(activity.detail.getId(), item);
                }
                dismiss();
            });
            lyItems.addView(textView);
        }
    }
}
