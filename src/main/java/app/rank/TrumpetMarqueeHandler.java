/*
 * Runs a looping marquee of gift announcements on the activity's trumpet bar. Entries posted with
 * message 4386 wait in a pending queue and are shown before the fetched list. Each finished scroll
 * posts 4387, which shows the next entry. When the fetched list runs out, the bar is hidden and
 * the list is fetched again; a failed or empty fetch schedules another attempt 15 seconds later.
 * Message 4388 tears everything down.
 */
package app.rank;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synenix.xy.present.bean.Trumpet;
import com.synenix.xy.widget.MarqueeView;
import com.solnovo.R;

import app.network.AppHelper;
import app.network.HttpClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrumpetMarqueeHandler extends Handler {

    /**
     * FIFO queue of entries pushed in from outside; these take priority over the fetched list.
     */
    private LinkedList<Trumpet> pending;
    /**
     * A weak reference keeps queued messages from holding a finished activity alive; each entry
     * point returns once the activity is collected.
     */
    private WeakReference<Activity> activityRef;
    private String userId;
    private MarqueeView marqueeView;
    private View container;
    private List<Trumpet> trumpets;
    /**
     * Index in trumpets of the entry shown last; -1 means none yet, so the next advance reads
     * index 0.
     */
    private int currentIndex = -1;

    public TrumpetMarqueeHandler(Activity activity, String userId) {
        this(activity, userId, false);
    }

    public TrumpetMarqueeHandler(Activity activity, String userId, boolean highlighted) {
        super();
        this.activityRef = new WeakReference<>(activity);
        this.pending = new LinkedList<>();
        this.trumpets = new ArrayList<>();
        this.container = activity.findViewById(R.id.layout_present_trumpet);
        this.marqueeView = activity.findViewById(R.id.marqueeView);
        this.userId = userId;
        this.marqueeView.setScrollDirection(2);
        this.marqueeView.setViewMargin(15);
        this.marqueeView.setScrollSpeed(11);
        // A finished scroll posts a message instead of calling showNextTrumpet directly, so the
        // next entry is shown from the handler's queue.
        this.marqueeView.setMarqueeListener(new MarqueeView.MarqueeListener() {
            @Override
            public void onFinish() {
                sendEmptyMessage(4387);
            }
        });
        if (highlighted) {
            this.container.setBackgroundColor(Color.parseColor("#FDF6E8"));
        } else {
            this.container.setBackgroundResource(R.drawable.bg_video_status);
        }
    }

    private void showNextTrumpet() {
        Activity activity = activityRef.get();
        if (activity == null)
            return;
        if (container == null || marqueeView == null)
            return;
        Trumpet trumpet;
        // pop takes the head and handleMessage appends at the tail, so pending entries show in
        // arrival order.
        if (pending.size() > 0) {
            trumpet = pending.pop();
        } else {
            currentIndex++;
            // Example: with 3 fetched entries, indices 0 to 2 are shown; the fourth advance
            // reaches 3, which hides the bar and fetches again.
            if (currentIndex >= trumpets.size()) {
                if (container.getVisibility() != View.INVISIBLE) {
                    container.setVisibility(View.INVISIBLE);
                }
                loadTrumpets();
                return;
            }
            trumpet = trumpets.get(currentIndex);
        }

        // The format string receives the sender, receiver, gift and count, and is parsed as HTML
        // so its markup styles the text.
        Spanned spanned = Html.fromHtml(activity.getString(R.string.text_present_trumpet, trumpet.getSender(),
                trumpet.getReceiver(), trumpet.getPresent(), trumpet.getCount()));

        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        // One TextView is reused: after the first entry only its text changes, so the marquee
        // holds a single item.
        if (marqueeView.getMainLayout().getChildCount() > 0) {
            ((TextView) marqueeView.getMainLayout().getChildAt(0)).setText(spanned);
        } else {
            TextView textView = new TextView(activity);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(11);
            textView.setText(spanned);
            textView.setTextColor(Color.BLACK);
            marqueeView.addItem(textView);
        }
        marqueeView.start();
    }

    private void loadTrumpets() {
        Activity activity = activityRef.get();
        if (activity == null)
            return;
        HttpClient.Params params = new HttpClient.Params();
        params.put("user_id", userId);

        AppHelper.get("/app/paycall/send_gift_scroll.php", params, new HttpClient.Listener2<JSONObject>() {
            @Override
            public void onResult(boolean success, JSONObject resultJson) {
                // On failure, short-circuiting skips reading resultJson; only code 200 with data
                // result 1 and a non-empty list counts as success.
                if (success && resultJson.optInt("code") == 200) {
                    JSONObject dataJson = resultJson.optJSONObject("data");
                    if (dataJson != null) {
                        if (dataJson.optInt("result") == 1) {
                            JSONArray trumpetJsonArray = dataJson.optJSONArray("list");
                            if (trumpetJsonArray != null && trumpetJsonArray.length() > 0) {
                                Gson gson = new Gson();
                                List<Trumpet> trumpetList = gson.fromJson(trumpetJsonArray.toString(), new TypeToken<List<Trumpet>>() {
                                }.getType());
                                // A successful fetch replaces the list, restarts from the first
                                // entry, and returns before the retry below.
                                trumpets.clear();
                                trumpets.addAll(trumpetList);
                                currentIndex = -1;
                                showNextTrumpet();
                                return;
                            }
                        }
                    }
                }
                // Every other outcome schedules a reload in 15 seconds, unless the user id is the
                // empty string.
                if (!"".equals(userId)) {
                    sendEmptyMessageDelayed(4385, 15000);
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        switch (msg.what) {
            case 4385:
                loadTrumpets();
                break;
            case 4386:
                Trumpet trumpet = (Trumpet) msg.obj;
                // A null payload is ignored; a queued entry waits until the next advance and does
                // not interrupt the current scroll.
                if (trumpet != null && pending != null) {
                    pending.add(trumpet);
                }
                break;
            case 4387:
                showNextTrumpet();
                break;
            case 4388:
                // Drops every queued message, including pending retries; with container and
                // marqueeView set to null, later calls to showNextTrumpet return at once.
                this.removeCallbacksAndMessages(null);
                if (pending != null)
                    pending.clear();
                if (trumpets != null) {
                    trumpets.clear();
                }
                container = null;
                if (marqueeView != null) {
                    // The listener is detached before stopping, so a finish callback can no longer
                    // post another advance.
                    marqueeView.setMarqueeListener(null);
                    marqueeView.stop();
                    marqueeView = null;
                }
                break;
        }
    }
}
