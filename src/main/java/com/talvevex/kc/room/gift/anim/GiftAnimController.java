package com.talvevex.kc.room.gift.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.gift.combo.GiftComboAnimation;
import app.params.ParamsBuilder;

/**
 * Shows the combo banners of received gifts in a parent view: at most limit banners at a time
 * (and at most maxCount slots), the others wait in order. With stackable set, a gift that
 * continues a combo on show (same sender, gift and combo id) updates that banner instead of
 * taking a new one. The banners move with the given animator.
 */
public class GiftAnimController {

    private final Context context;
    private ViewGroup parent;
    private int maxCount = 1;
    private int limit = 1;
    private boolean stackable;
    private GiftComboAnimation animator;
    private final List<GiftComboItemView> showing = new ArrayList<>();
    private final LinkedList<ParamsBuilder> waiting = new LinkedList<>();

    public GiftAnimController(Context context) {
        this.context = context;
    }

    /** Banners go into parent, at most maxCount of them. */
    public GiftAnimController attach(ViewGroup parent, int maxCount) {
        this.parent = parent;
        this.maxCount = Math.max(1, maxCount);
        return this;
    }

    /** At most limit banners show at once. */
    public GiftAnimController setLimit(int limit) {
        this.limit = Math.max(1, limit);
        return this;
    }

    public GiftAnimController setStackable(boolean stackable) {
        this.stackable = stackable;
        return this;
    }

    public GiftAnimController setAnimator(GiftComboAnimation animator) {
        this.animator = animator;
        return this;
    }

    GiftComboAnimation getAnimator() {
        return animator;
    }

    /** Whether a banner is on show. */
    public boolean isActive() {
        return !showing.isEmpty();
    }

    /** Shows the gift now (or as a further combo of its banner), or once a place is free. */
    public void enqueue(ParamsBuilder params) {
        if (params == null || parent == null) {
            return;
        }
        GiftComboItemView.GiftModel model = new GiftComboItemView.GiftModel(params);
        if (stackable) {
            for (GiftComboItemView item : showing) {
                if (item.getGiftModel() != null && item.getGiftModel().key().equals(model.key())) {
                    item.combo(model.getComboCount(), animator);
                    return;
                }
            }
            // A waiting gift of the same combo is replaced by the newer one (the higher count).
            for (Iterator<ParamsBuilder> it = waiting.iterator(); it.hasNext(); ) {
                if (new GiftComboItemView.GiftModel(it.next()).key().equals(model.key())) {
                    it.remove();
                }
            }
        }
        waiting.add(params);
        showNext();
    }

    private void showNext() {
        while (!waiting.isEmpty() && showing.size() < Math.min(limit, maxCount)) {
            ParamsBuilder params = waiting.poll();
            GiftComboItemView item = new GiftComboItemView(context, this);
            item.bind(new GiftComboItemView.GiftModel(params));
            item.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parent.addView(item, layoutParams);
            showing.add(item);
            if (animator != null) {
                item.post(() -> animator.slideIn(item, item));
            } else {
                item.onSlideInStart();
                item.onSlideInEnd(false);
            }
        }
    }

    /** A banner's stay is over: it slides out and its place goes to the next gift. */
    void onItemLeaving(GiftComboItemView item) {
        if (!showing.contains(item)) {
            return;
        }
        AnimatorSet out = animator != null ? animator.slideOut(item, item) : null;
        if (out != null) {
            out.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    remove(item);
                }
            });
        } else {
            remove(item);
        }
    }

    private void remove(GiftComboItemView item) {
        item.cancel();
        if (showing.remove(item) && parent != null) {
            parent.removeView(item);
        }
        showNext();
    }

    /** Removes every banner and the waiting gifts. */
    public void clear() {
        waiting.clear();
        for (GiftComboItemView item : new ArrayList<>(showing)) {
            item.cancel();
            item.clearAnimation();
            if (parent != null) {
                parent.removeView(item);
            }
        }
        showing.clear();
    }
}
