/*
 * Fragment list view contract receiving treasure box info and progress updates with totals and
 * percentage.
 */
package app.gift;

import com.talvevex.kc.bean.TreasureBoxInfoBean;
import com.xiaofeng.xchat_framework.base.FragmentListView;

public interface TransferListener<T> extends FragmentListView<T> {

    void onInfo(TreasureBoxInfoBean info);
    /**
     * Carries a success flag, total and current counts, and the percentage as an int.
     */
    void onProgress(boolean success, long total, long current, int percentage);
}
