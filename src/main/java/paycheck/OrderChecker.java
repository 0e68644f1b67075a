package paycheck;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import paycache.PayRecordCache;
import paydata.PayInfo;

/**
 * Retries unfinished orders: each order added is handed to the listener to check (consume and
 * verify it), again every interval, until it is verified (its record leaves the cache) or it has
 * been tried the given number of times.
 */
public class OrderChecker {

    public interface OrderCheckListener {
        /**
         * An order was added.
         */
        void onOrderLoaded(PayInfo info);

        /**
         * Checks the order; false when it cannot be checked now.
         */
        boolean onOrderCheck(PayInfo order);
    }

    private final Activity activity;
    private final int maxTries;
    private final OrderCheckListener listener;
    private final long intervalMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PayInfo> orders = new ArrayList<>();
    private boolean destroyed;

    private final Runnable checkTask = this::checkOrders;

    public OrderChecker(Activity activity, int maxTries, OrderCheckListener listener, long intervalMs) {
        this.activity = activity;
        this.maxTries = maxTries;
        this.listener = listener;
        this.intervalMs = intervalMs;
    }

    public void addOrder(PayInfo order) {
        if (order == null || destroyed) {
            return;
        }
        for (PayInfo known : orders) {
            if (sameOrder(known, order)) {
                return;
            }
        }
        orders.add(order);
        listener.onOrderLoaded(order);
        handler.removeCallbacks(checkTask);
        handler.post(checkTask);
    }

    /**
     * Called after a check of the order has ended: drops it once its record is gone from the
     * cache (verified) or it has used up its tries.
     */
    public void updateOrder(PayInfo order) {
        if (order == null) {
            return;
        }
        for (int i = orders.size() - 1; i >= 0; i--) {
            PayInfo known = orders.get(i);
            if (sameOrder(known, order)) {
                PayInfo stored = PayRecordCache.getRecord(known.getChargeRecordId());
                if (stored == null || known.getTryCount() >= maxTries) {
                    orders.remove(i);
                }
            }
        }
    }

    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacks(checkTask);
        orders.clear();
    }

    private void checkOrders() {
        if (destroyed || activity == null || activity.isFinishing()) {
            return;
        }
        for (PayInfo order : new ArrayList<>(orders)) {
            if (order.getTryCount() >= maxTries) {
                orders.remove(order);
                continue;
            }
            order.setTryCount(order.getTryCount() + 1);
            PayRecordCache.save(order);
            listener.onOrderCheck(order);
        }
        if (!orders.isEmpty()) {
            handler.postDelayed(checkTask, intervalMs);
        }
    }

    private static boolean sameOrder(PayInfo a, PayInfo b) {
        String idA = a.getChargeRecordId();
        return idA != null ? idA.equals(b.getChargeRecordId()) : b.getChargeRecordId() == null;
    }
}
