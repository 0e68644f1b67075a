// Stand-in for the marquee library's adapter base (com.xj.marqueeview's adapter, here under the
// package the project imports), written from this project's calls.
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Makes one view per item from a layout, filled in by the subclass's convert. */
public abstract class MultiItemAdapter<T> {

    private final Context context;
    private final int layoutId;
    private final List<T> data;

    public MultiItemAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /** Inflates the item layout for position and lets convert fill it. */
    public View getView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convert(new ViewHolder(view), data.get(position), position);
        return view;
    }

    protected abstract void convert(ViewHolder holder, T data, int position);
}
