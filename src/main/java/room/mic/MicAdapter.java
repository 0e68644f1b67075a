/*
 * Supplies one RecyclerView cell per seat. The item count is the seat count, and each cell is
 * bound from the shared room data manager's queue entry for its position. The seat count also
 * picks which item layout new holders inflate. The click listener is handed to each holder when it
 * is created, so setListener has to be called before holders exist for them to receive it.
 */
package room.mic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;

public class MicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private MicClickListener listener;
    private int micCount;

    public MicAdapter(Context context, int micCount) {
        this.context = context;
        this.micCount = micCount;
    }

    public void setMicCount(int micCount) {
        this.micCount = micCount;
    }

    public void setListener(MicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return micCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Seat data is read from the shared manager at bind time rather than held by the adapter;
        // with no entry for the position the holder is not bound.
        CoreRoomQueueInfo micInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        if (micInfo == null) {
            return;
        }
        ((MicViewHolder) holder).bind(micInfo, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.list_kk_item_micro_5;

        // Counts 9 and 15 share one layout, and any count other than 5, 9, 15 or 20 keeps the
        // five-seat layout set above.
        if (micCount == 5) {
            layout = R.layout.list_kk_item_micro_5;
        } else if (micCount == 9 || micCount == 15) {
            layout = R.layout.list_kk_item_micro_9;
        }else if (micCount == 20) {
            layout = R.layout.list_kk_item_micro_20;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MicViewHolder(context, view, micCount, listener);
    }
}
