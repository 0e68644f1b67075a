/*
 * Adapter for one page of a paged gift panel. The constructor copies up to eight gifts for its
 * page from the full list. Each item view is inflated once, styled by theme and user mode, and
 * cached in the order it was created. Selection and price updates act on those cached views, so
 * they reach only items that getView has already rendered.
 */
package app.present;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.synenix.xy.application.LokApp;
import com.synenix.xy.present.bean.Present;
import com.synenix.xy.present.widget.PresentPanel;
import com.synenix.chat.util.CommonUtil;
import com.synenix.chat.util.ImageUtil;
import com.solnovo.R;

import java.util.ArrayList;
import java.util.List;

public class PresentAdapter extends BaseAdapter {

    private Context context;
    private List<Present> presents;
    /** 选中的索引 */
    private int selectedPosition = -1;
    /** 页数 */
    private int pageIndex;
    /**
     * Views are appended in the order getView first sees each position, so views.get(i) matches
     * position i only when positions are first requested in ascending order.
     */
    private List<View> views;
    /** 每页数量 */
    private final int pageSize = 8;
    private PresentPanel.ThemeMode themeMode;
    private PresentPanel.UserMode userMode;

    public PresentAdapter(Context context, PresentPanel.ThemeMode mode, PresentPanel.UserMode userMode, List<Present> presents, int index) {
        this.context = context;
        this.themeMode = mode;
        this.userMode = userMode;
        this.presents = new ArrayList<>();
        this.views = new ArrayList<>();
        pageIndex = index;
        // Page 2 covers source positions 16 to 23. On a short last page the loop stops at the end
        // of the list, so a list of 19 gifts gives page 2 three items.
        int start = index * pageSize;
        int end = (index * pageSize) + pageSize;
        while (start < presents.size() && start < end) {
            this.presents.add(presents.get(start));
            start += 1;
        }
    }

    /** 清除选择 */
    public void clearSelection() {
        // Skips the view update when nothing is selected or that view is not cached. The index is
        // reset to -1 either way.
        if (views != null && selectedPosition > -1 && selectedPosition < views.size()) {
            views.get(selectedPosition).findViewById(R.id.layout_con).setSelected(false);
        }
        selectedPosition = -1;
    }

    /** 选中 */
    public void selectPosition(int position) {
        // Choosing the current position again does nothing. A position with no cached view is
        // ignored and leaves selectedPosition unchanged. The previously selected view is not
        // deselected here, so it stays highlighted unless clearSelection runs first.
        if (selectedPosition != position) {
            if (views != null && position < views.size()) {
                views.get(position).findViewById(R.id.layout_con).setSelected(true);
                selectedPosition = position;
            }
        }

    }


    /** 更新价格 */
    public void updatePrice(Present present) {
        for (int i = 0; i < presents.size(); i++) {
            // Matches the gift by id and rewrites only that cached item's price text as "x" plus
            // its count. It stops at the first match.
            if (present.getId() == presents.get(i).getId()) {
                if (views != null && i > -1 && i < views.size()) {
                    ((TextView) views.get(i).findViewById(R.id.tv_price)).setText("x" + present.getNum());
                }
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return presents.size();
    }

    @Override
    public Object getItem(int position) {
        return presents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position within this page, not the gift's own id.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (views == null) {
            views = new ArrayList<>();
        }
        // A cached view is returned as it is and convertView is ignored, so each position keeps
        // the view it was first given.
        if (views.size() > 0 && position < views.size()) {
            return views.get(position);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_present_item, parent, false);

            // Only the Light theme overrides the name and price colours. Other themes keep the
            // layout's colours.
            if (themeMode == PresentPanel.ThemeMode.Light) {
                ((TextView) convertView.findViewById(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.text_20));
                ((TextView) convertView.findViewById(R.id.tv_price)).setTextColor(context.getResources().getColor(R.color.text_70));
            }
            ImageUtil.displayImage(presents.get(position).getImg(), (ImageView) convertView.findViewById(R.id.iv_icon), R.drawable.ic_present_placehold);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(presents.get(position).getName());
            // 如果是女用户模式，上面显示钻石数量，异性(男性)模式显示余额，币
            if (userMode == PresentPanel.UserMode.FEMALE) {
                String diamondPrice = presents.get(position).getDiamondPrice();
                ((TextView)convertView.findViewById(R.id.tv_price)).setText(CommonUtil.createDiamondPriceText(diamondPrice, ContextCompat.getColor(LokApp.getInstance(), R.color.text_70)));

                convertView.findViewById(R.id.iv_price).setVisibility(View.GONE);
            } else {
                // Gifts of type 1 show their count instead of the price, so a num of 3 gives "x3".
                convertView.findViewById(R.id.iv_price).setVisibility(View.VISIBLE);
                String priceText = String.valueOf(presents.get(position).getPrice());
                if (presents.get(position).getType() == 1) {
                    priceText = "x" + presents.get(position).getNum();
                }
                ((TextView) convertView.findViewById(R.id.tv_price)).setText(priceText);
            }
            views.add(convertView);

            // 首页第一个 type 为 0 的礼物默认选中
            if (pageIndex == 0 && position == 0 && presents.get(position).getType() == 0) {
                // This runs after views.add, so selectPosition finds the view at index 0. Called
                // earlier, it would see an empty cache and be ignored.
                selectPosition(0);
            }

            return convertView;
        }
    }


}
