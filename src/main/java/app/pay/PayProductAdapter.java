/*
 * List adapter for charge products. It inflates one row per product showing the gold amount and
 * price text, reuses rows through a holder stored in the view tag, and forwards row taps to a
 * listener by position. The list is held by reference, so the caller must call
 * notifyDataSetChanged after changing it.
 */
package app.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.pay.bean.PayProductBean;

import java.util.List;

public class PayProductAdapter extends BaseAdapter {

    private List<PayProductBean> products;
    private Context context;
    private OnProductClickListener listener;

    public PayProductAdapter(Context context, List<PayProductBean> data, OnProductClickListener listener) {
        this.products = data;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list itself is null; an out-of-range position still throws
        // from List.get.
        return products != null ? products.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the row root's XML layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_recharge_item, null);
            holder.goldText = (TextView) convertView.findViewById(R.id.tv_gold);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.ll_recharge_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The size check guards an empty list, but getView is only asked for positions below
        // getCount.
        if (products != null && products.size() > 0) {
            PayProductBean product = products.get(position);
            holder.goldText.setText(String.valueOf(product.getChargeGold()));
            holder.priceText.setText(product.getGoldString());
        }

        // A new listener is set on every bind and replaces the previous one on a recycled row, so
        // a tap reports the position the row shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onProductSelected(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's looked-up views so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView goldText = null;
        TextView priceText = null;
        LinearLayout priceLayout = null;
    }

    /**
     * Receives the tapped row's position, which indexes into the list given to the adapter.
     */
    public interface OnProductClickListener {
        void onProductSelected(int position);
    }
}
