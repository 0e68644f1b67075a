/*
 * Plays gift animations from SVGA URLs one at a time through a single shared instance. enqueue
 * ignores gifts with no effect URL or from a non-current activity, adds one queue entry per gift
 * count and calls playNext. playNext takes the oldest entry, sets isPlaying, decodes the URL and
 * starts the animation; the finish callback clears isPlaying and starts the next entry, so
 * isPlaying is the state that keeps the plays from overlapping.
 */
package com.synenix.chat.util;

import android.app.Activity;
import android.view.View;

import com.synenix.xy.application.LokApp;
import com.synenix.xy.present.bean.Present;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.qiniu.android.utils.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

public class PresentEffectQueue {

    /**
     * Entries are added at the head and read and removed at the tail, so gifts play in arrival
     * order.
     */
    LinkedList<Present> queue = new LinkedList<>();
    private SVGAParser parser;
    boolean isPlaying;

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * created lazily.
     */
    private static class InstanceHolder {
        static PresentEffectQueue instance = new PresentEffectQueue();
    }

    public static PresentEffectQueue getInstance() {
        return InstanceHolder.instance;
    }

    // 入队
    public void enqueue(Present present, SVGAImageView svgaImageView, Activity context) {
        if (StringUtils.isNullOrEmpty(present.getEffect_url())) { // 无特效
            return;
        }
        if (!LokApp.getInstance().isCurrentActivity(context)) {
            return;
        }
        // 多次发送动画叠加播放
        for (int i = 0; i < present.getCount(); i++) {
            // Example: a gift with count 3 is added three times and plays three times in a row; a
            // count of zero or less adds nothing, and playNext then finds an empty queue or the
            // earlier entries.
            queue.addFirst(present);
        }
        playNext(svgaImageView, context);
    }

    // 队列清空
    public void clearQueue() {
        if (queue.size() > 0) {
            queue.clear();
        }
    }

    public Present peekPresent() {
        return queue.peekLast();
    }

    // 出队
    public void dequeue() {
        if (queue.size() > 0) {
            queue.removeLast();
        }
    }

    // 检查播放
    public void playNext(SVGAImageView svgaImageView, Activity context) {
        // A second call while an animation runs returns at once; the queued entry is picked up
        // later by onFinished.
        if (isPlaying) return;

        Present present = peekPresent();
        if (present == null) { // 队列为空
            return;
        }
        isPlaying = true;
        // The entry is removed before decoding, so a decode error or a bad URL drops it rather
        // than retrying it.
        dequeue();

        if (parser == null) {
            // The shared parser is fetched on first use and kept for later calls.
            parser = SVGAParser.Companion.shareParser();
        }
        try {
            parser.decodeFromURL(new URL(present.getEffect_url()), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    svgaImageView.setVisibility(View.VISIBLE);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onFinished() {
                            // The flag is cleared before playNext, otherwise the guard in playNext
                            // would stop the next gift from starting.
                            isPlaying = false;

                            if (queue.size() > 0) { // 继续检查队列播放
                                playNext(svgaImageView, context);
                            }
                            svgaImageView.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int frame, double percentage) {

                        }
                    });
                    svgaImageView.startAnimation();
                }

                @Override
                public void onError() {
                    // Only the flag is reset here; entries still queued wait until the next
                    // enqueue calls playNext.
                    isPlaying = false;
                }
            }, null);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A malformed URL also resets the flag, so the next enqueue can start playing again.
            isPlaying = false;
        }
    }
}
